package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    fun copyText(text: String?) {
        // Null or empty text returns early, so the clipboard is left unchanged.
        if (text == null || text.isEmpty() == true) {
            return
        }
        val clipboard = AppUtils.getApp()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

        val clip = ClipData.newPlainText("Label", text)
        clipboard!!.setPrimaryClip(clip)
    }
}
