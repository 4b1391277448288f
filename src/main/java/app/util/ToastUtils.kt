package app.util

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.base.R

object ToastUtils {
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    fun showResShort(@StringRes resId: Int) {
        showRes(resId, Toast.LENGTH_SHORT)
    }

    fun showShort(text: String?) {
        postToast(text, Toast.LENGTH_SHORT)
    }

    fun showLong(text: String?) {
        postToast(text, Toast.LENGTH_LONG)
    }

    fun showRes(@StringRes resId: Int, duration: Int) {
        val text = AppUtils.getApp().resources.getString(resId)
        postToast(text, duration)
    }

    fun postToast(text: CharSequence?, duration: Int) {
        handler.post(ToastRunnable(duration, text))
    }

    private class ToastRunnable(val duration: Int, val text: CharSequence?) :
        Runnable {
        override fun run() {
            ToastCompat.setGravity(Gravity.CENTER, 0, 0)
            var textView: TextView
            // Only LENGTH_SHORT uses the custom view; every other duration value takes the alt
            // view.
            if (duration == Toast.LENGTH_SHORT) {
                textView = ToastCompat.createCustomView(R.layout.layout_toast_custom) as TextView
            } else {
                textView = ToastCompat.createAltView(R.layout.layout_toast_custom) as TextView
            }
            textView.text = text
        }
    }
}
