/*
 * Shows a bottom sheet with report, delete and cancel rows, pinned to the screen bottom at full
 * width with a slide animation and closed by an outside touch. As the handlers stand, each of the
 * three rows only dismisses the sheet and reports nothing back to the caller.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import app.net.factory.DataManager
import com.rendalio.android.R
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.pro.R as ProR

@SuppressLint("CheckResult")
class ReportDeleteDialog(context: Context) : Dialog(context, ProR.style.DialogFloating) {

    init {
        setContentView(ProR.layout.dialog_user_report_delete)

        // 设置底部弹出
        this.window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Writing the edited params back through the window's attributes setter tells the
            // window about the bottom gravity and full width.
            window?.attributes = this
        }
        this.window?.setWindowAnimations(ProR.style.BottomDialogAnimation)

        // 外部点击消失
        setCanceledOnTouchOutside(true)

        // 举报
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            dismiss()
        }
        // 删除
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            dismiss()
        }
        // 关闭
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun bindAccount(dataManager: DataManager, accountModel: AccountModel) {

    }
}
