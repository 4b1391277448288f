package com.rendalio.android.features.my.record

import e.b.s.d_2

/**
 * Swallows unbind request errors. The screen stays as it was.
 */
class DeleteErrorIgnoreConsumer : d_2<Throwable> {
    override fun accept(t: Throwable?) {
        // 请求失败时不做处理
    }

    companion object {
        val instance = DeleteErrorIgnoreConsumer()
    }
}
