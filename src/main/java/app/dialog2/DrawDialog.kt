/*
 * Shows a full-screen, centered dialog that displays a given amount and offers two actions: close,
 * or continue, which dismisses the dialog and then hands the click to the caller's listener.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendalio.android.R
import com.rendalio.android.pro.R as ProR
import jiguang.chat.R as ChatR

@SuppressLint("CheckResult")
class DrawDialog(context: Context, amount: String?, listener: View.OnClickListener) : Dialog(context, ProR.style.DialogFloating) {
    init {
        setContentView(ProR.layout.dialog_draw)
        // The attributes are written back to the window after editing so the full-screen size and
        // centering take effect; with no window nothing changes.
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(ChatR.style.jmui_default_dialog_style)
        setCanceledOnTouchOutside(false)
        val amountTextView = findViewById<TextView>(R.id.tv_draw_amount)
        // A null amount leaves the text view empty.
        amountTextView.text = amount
        val cancelView = findViewById<TextView>(R.id.tv_close)
        cancelView.setOnClickListener{
            dismiss()
        }
        val continueView = findViewById<TextView>(R.id.tv_continue_draw)
        continueView.setOnClickListener{
            dismiss()
            // The listener receives the continue view itself, after the dialog has already been
            // dismissed.
            listener.onClick(it)
        }
    }
}
