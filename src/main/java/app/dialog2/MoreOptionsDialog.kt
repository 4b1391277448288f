/*
 * Shows a bottom sheet with four option rows and a cancel row, pinned to the screen bottom at full
 * width with a slide animation and closed by an outside touch. The constructor's listener is kept
 * in a field. Each option row dismisses the sheet and then passes the tapped view on, so the
 * caller tells the options apart by view id. Cancel only dismisses.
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

@SuppressLint("CheckResult")
class MoreOptionsDialog(context: Context, listener: View.OnClickListener) : Dialog(context, ProR.style.DialogFloating) {

    private var listener: View.OnClickListener? = null

    init {
        setContentView(ProR.layout.dialog_user_report_deletes)

        // 设置底部弹出
        this.window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Writing the edited params back through the window's attributes setter tells the
            // window about the new gravity and size.
            window?.attributes = this
        }
        this.window?.setWindowAnimations(ProR.style.BottomDialogAnimation)

        // 外部点击消失
        setCanceledOnTouchOutside(true)

        this.listener = listener

        findViewById<TextView>(R.id.tv_01).setOnClickListener {
            dismiss()
            // Dismiss runs before the callback, so the sheet is already closing when the listener
            // acts on the choice.
            this@MoreOptionsDialog.listener?.onClick(it)
        }
        findViewById<TextView>(R.id.tv_02).setOnClickListener {
            dismiss()
            this@MoreOptionsDialog.listener?.onClick(it)
        }
        findViewById<TextView>(R.id.tv_03).setOnClickListener {
            dismiss()
            this@MoreOptionsDialog.listener?.onClick(it)
        }
        findViewById<TextView>(R.id.tv_04).setOnClickListener {
            dismiss()
            this@MoreOptionsDialog.listener?.onClick(it)
        }
        // 关闭
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }
}
