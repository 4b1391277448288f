/*
 * Gives an Int its own Holder subtype, separate from the other integer holders.
 */
package app.holder

class IntegerHolderE(count :Int) : Holder<Int>(count)
