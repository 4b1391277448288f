/*
 * Logs the fully qualified class name of each screen-adaptation target before and after AutoSize
 * adapts it, as debug output through AutoSize's LogUtils; the activity argument is not used.
 */
package com.rendalio.android

import android.app.Activity

import java.util.Locale

import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.utils.LogUtils

/**
 * 功能描述：屏幕适配验证
 **/
class AdaptLogListener : onAdaptListener {
    override fun onAdaptAfter(target: Any, activity: Activity) {
        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.javaClass.name))
    }

    override fun onAdaptBefore(target: Any, activity: Activity) {
        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.javaClass.name))
    }

}
