/*
 * Shows a bottom sheet for choosing between two task types and writes the chosen label into a
 * TextView that the caller owns. bindTaskTypeView stores that TextView. The company and single
 * rows then set its text and dismiss, and cancel only dismisses without changing anything.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.net.factory.DataManager
import com.rendalio.android.R
import com.rendalio.android.data.model.TaskDetailModel
import com.rendalio.android.pro.R as ProR

@SuppressLint("CheckResult")
class TaskTypeDialog(context: Context) : Dialog(context, ProR.style.DialogFloating) {

    /**
     * Null until bindTaskTypeView runs; taps made before then change no text but still close the
     * sheet.
     */
    private var taskTypeTv: TextView? = null

    init {
        setContentView(ProR.layout.dialog_task_indentify)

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
        findViewById<LinearLayout>(R.id.ll_company).setOnClickListener {
            // The label is written before dismissing, so the caller's view already shows the
            // choice when the sheet closes.
            taskTypeTv?.text = "商业任务"
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_single).setOnClickListener {
            taskTypeTv?.text = "个人任务"
            dismiss()
        }
        // 关闭
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Keeps tv_task_type as the target for both choices. Binding again replaces the earlier
     * target, so only the last bound view is updated.
     */
    fun bindTaskTypeView(dataManager: DataManager, model: TaskDetailModel?, listener: View.OnClickListener?, tv_task_type: TextView) {
        this@TaskTypeDialog.taskTypeTv = tv_task_type

    }
}
