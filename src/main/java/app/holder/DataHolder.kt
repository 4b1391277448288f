package app.holder

import c.v.a.a.b.b_2

/**
 * Wraps a b_2 value, and the reference cannot be reassigned after construction.
 */
class DataHolder(data: b_2) : Holder<b_2>(data)
