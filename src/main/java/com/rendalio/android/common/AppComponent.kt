package com.rendalio.android.common

import com.blankj.utilcode.util.Utils

/**
 * Where the app keeps its files.
 */
object AppComponent {

    /** The app's external files folder, or its internal one when there is no external storage. */
    fun getStoragePath(): String {
        val app = Utils.getApp()
        return (app.getExternalFilesDir(null) ?: app.filesDir).absolutePath
    }
}
