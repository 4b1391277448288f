package jiguang.chat.utils.photovideo.takevideo.utils;

import android.util.Log;

/**
 * The chat module's log calls, on android.util.Log.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
