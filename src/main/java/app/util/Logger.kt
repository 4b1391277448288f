package app.util

import android.util.Log

/** The app's log: android.util.Log under one tag family. */
object Logger {
    private const val TAG = "App"

    @JvmStatic
    fun log(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun d(msg: String?) {
        log(TAG, msg)
    }

    @JvmStatic
    fun logException(tag: String, e: Throwable) {
        Log.e(tag, e.message, e)
    }
}
