/*
 * Shows a bottom sheet with three task option rows and a cancel row. The listener is null until
 * setData supplies one. Each option row then dismisses the sheet and forwards the tapped view, so
 * the caller branches on its id. Cancel only dismisses.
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
class TaskOptionDialog(context: Context) : Dialog(context, ProR.style.DialogFloating) {

    private var listener: View.OnClickListener? = null

    init {
        setContentView(ProR.layout.dialog_task_task)

        // 设置底部弹出
        this.window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = this
        }
        this.window?.setWindowAnimations(ProR.style.BottomDialogAnimation)

        // 外部点击消失
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.tv_type_01).setOnClickListener {
            dismiss()
            // Before setData is called, or after it is given null, a tap here only closes the
            // sheet.
            listener?.onClick(it)
        }
        findViewById<TextView>(R.id.tv_type_02).setOnClickListener {
            dismiss()
            listener?.onClick(it)
        }
        findViewById<TextView>(R.id.tv_type_03).setOnClickListener {
            dismiss()
            listener?.onClick(it)
        }
        // 关闭
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Can be called before or after show, because the handlers read the field only when a row is
     * tapped.
     */
    fun setData(listener: View.OnClickListener?) {
        this.listener = listener
    }
}
