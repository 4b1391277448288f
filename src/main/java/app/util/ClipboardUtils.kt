/*
 * Copies non-empty text to the system clipboard as plain text through the application context.
 * Null or empty text returns early and leaves the clipboard unchanged.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.Utils

object ClipboardUtils {
    val instance get() = this
    fun copyText(text: String?) {
        if (text == null || text.isEmpty() == true) {
            return
        }
        val clipboard = Utils.getApp()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

        val clip = ClipData.newPlainText("Label", text)
        clipboard!!.setPrimaryClip(clip)
    }
}
