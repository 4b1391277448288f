/*
 * Shows toasts built from a custom layout and centered on screen. Each request is posted to a
 * handler on the main looper, so callers on any thread can use it. Resource-based calls resolve
 * their string first. Every path then goes through postToast, and ToastRunnable inflates and shows
 * the view when the main thread runs it.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.base.R
import com.blankj.utilcode.util.ToastUtils as ToastCompat
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ViewUtils

object ToastUtils {
    val instance get() = this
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
        // The string is resolved on the calling thread, before the toast is posted.
        val text = Utils.getApp().resources.getString(resId)
        postToast(text, duration)
    }

    fun postToast(text: CharSequence?, duration: Int) {
        // Each call posts its own runnable, so rapid calls are shown in the order they were
        // posted.
        handler.post(ToastRunnable(duration, text))
    }

    private class ToastRunnable(val duration: Int, val text: CharSequence?) :
        Runnable {
        override fun run() {
            // Gravity is set to center on the default maker before every show.
            ToastCompat.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
            var textView: TextView
            // Only LENGTH_SHORT shows the custom view briefly; every other duration value shows it
            // long.
            if (duration == Toast.LENGTH_SHORT) {
                // A fresh view is inflated for each toast, and the layout's root must be a
                // TextView for this cast.
                textView = ViewUtils.layoutId2View(R.layout.layout_toast_custom) as TextView
                ToastCompat.getDefaultMaker().setDurationIsLong(false).show(textView)
            } else {
                textView = ViewUtils.layoutId2View(R.layout.layout_toast_custom) as TextView
                ToastCompat.getDefaultMaker().setDurationIsLong(true).show(textView)
            }
            // The text is assigned after show, on the same view instance that was handed to the
            // maker.
            textView.text = text
        }
    }
}
