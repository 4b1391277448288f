/*
 * Receives errors from the rules request and takes no action.
 */
package com.rendalio.android.features.my.record

import io.reactivex.functions.Consumer

object RuleErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
