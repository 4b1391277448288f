/*
 * A single shared RxJava error consumer for the party-gift request. It ignores every failure, so
 * errors stop here.
 */
package com.rendalio.android.features.discover

import io.reactivex.functions.Consumer

class LoadGiftErrorHandler private constructor() : Consumer<Throwable> {

    companion object {

        val instance = LoadGiftErrorHandler()
    }

    // 请求失败时不做处理
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {

    }
}
