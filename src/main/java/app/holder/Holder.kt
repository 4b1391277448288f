/*
 * A read-only wrapper for one value. The out variance lets a Holder<Int> be used as a Holder<Any>.
 */
package app.holder

open class Holder<out T>(val value: T)
