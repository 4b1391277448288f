/*
 * Receives errors from the summary request and takes no action.
 */
package com.rendalio.android.features.my.record

import io.reactivex.functions.Consumer

object SummaryErrorConsumer : Consumer<Throwable>{
    override fun accept(t: Throwable) {

    }
}
