package com.rendalio.android.features.discover

import e.b.s.d_2

/**
 * One shared instance; a failed detail request changes nothing on screen.
 */
class LoadTaskErrorHandler private constructor() : d_2<Throwable> {

    companion object {

        val instance = LoadTaskErrorHandler()
    }

    // 请求失败时不做处理
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {

    }
}
