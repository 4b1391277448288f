/*
 * Swallows RxJava error signals through one shared stateless instance, so failed requests show
 * nothing.
 */
package com.rendalio.android.features.my.record

import io.reactivex.functions.Consumer

class BindErrorIgnoreConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // 请求失败时不做处理
    }

    companion object {
        val instance = BindErrorIgnoreConsumer()
    }
}
