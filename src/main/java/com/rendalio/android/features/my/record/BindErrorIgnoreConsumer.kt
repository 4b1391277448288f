package com.rendalio.android.features.my.record

import e.b.s.d_2

/**
 * Swallows add-account request errors, so a failed request shows no message.
 */
class BindErrorIgnoreConsumer : d_2<Throwable> {
    override fun accept(t: Throwable?) {
        // 请求失败时不做处理
    }

    companion object {
        val instance = BindErrorIgnoreConsumer()
    }
}
