package jiguang.chat.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Shows msg briefly; a null context shows nothing. */
    public static void shortToast(Context context, String msg) {
        if (context == null) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
