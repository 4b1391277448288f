/*
 * Gives an Int its own Holder subtype, separate from the other integer holders.
 */
package app.holder

class IntegerHolderG(pos :Int) : Holder<Int>(pos)
