/*
 * Stands in for AndroidAutoSize (me.jessyan.autosize, not served by a registry): its log, written
 * only when AutoSizeConfig.setLog(true).
 */
package me.jessyan.autosize.utils;

import android.util.Log;

import me.jessyan.autosize.AutoSizeConfig;

public final class LogUtils {
    private static final String TAG = "AndroidAutoSize";

    private LogUtils() {
    }

    public static void d(String message) {
        if (AutoSizeConfig.getInstance().isLog()) {
            Log.d(TAG, message);
        }
    }
}
