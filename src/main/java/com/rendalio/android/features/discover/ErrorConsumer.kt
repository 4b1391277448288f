package com.rendalio.android.features.discover

import e.b.s.d_2

/**
 * Swallows every request error, so a failed call shows no message.
 */
object ErrorConsumer : d_2<Throwable> {
    override fun accept(t: Throwable?) {

    }

}
