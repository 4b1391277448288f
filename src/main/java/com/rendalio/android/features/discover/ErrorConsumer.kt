/*
 * Receives Throwables from RxJava subscriptions and discards them without acting.
 */
package com.rendalio.android.features.discover

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }

}
