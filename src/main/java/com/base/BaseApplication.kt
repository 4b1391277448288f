package com.base

import android.app.Application

import com.activeandroid.ActiveAndroid
import com.blankj.utilcode.util.Utils

/**
 * The base of the app's Application: sets up what every process needs before the app's own start,
 * AndroidUtilCode and the chat module's ActiveAndroid database (its friend and group request rows).
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        ActiveAndroid.initialize(this)
    }
}
