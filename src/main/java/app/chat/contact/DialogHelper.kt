package app.chat.contact

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.dialog2.LoadingDialog
import app.dialog2.OneButtonDialog
import app.dialog2.TwoButtonDialog

/**
 * The app's common dialogs over its own dialog classes: the loading dialog, a message with one
 * button, and the permission prompts.
 */
object DialogHelper {

    val instance get() = this

    private var loadingDialog: LoadingDialog? = null

    /** Shows the one loading dialog over [activity]; nothing while the activity is gone. */
    fun showLoading(activity: Activity?) {
        if (activity == null || activity.isFinishing)
            return
        hideLoading()
        loadingDialog = LoadingDialog(activity).apply { show() }
    }

    fun hideLoading() {
        loadingDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        loadingDialog = null
    }

    /** A message (such as a short balance) with one button that closes it. */
    fun showMessage(context: Context, message: String) {
        val dialog = OneButtonDialog(context)
        dialog.bindDialog("提示", message, "知道了", View.OnClickListener { dialog.dismiss() })
        dialog.show()
    }

    /** Why a permission is needed: [accept] asks again, [reject] gives up. */
    fun showRationaleDialog(activity: Activity, message: String, accept: DialogInterface.OnClickListener,
                            reject: DialogInterface.OnClickListener) {
        showChoice(activity, message, "重试", accept, reject)
    }

    /** A permission denied for good: [positive] opens the app's settings, [negative] gives up. */
    fun showSettingsDialog(activity: Activity, message: String, positive: DialogInterface.OnClickListener,
                           negative: DialogInterface.OnClickListener) {
        showChoice(activity, message, "去设置", positive, negative)
    }

    private fun showChoice(activity: Activity, message: String, positiveText: String,
                           positive: DialogInterface.OnClickListener, negative: DialogInterface.OnClickListener) {
        val dialog = TwoButtonDialog(activity)
        var accepted = false
        dialog.setMessageWithButton("权限申请", message, positiveText, View.OnClickListener {
            accepted = true
            dialog.dismiss()
            positive.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        })
        // The left button (取消) only dismisses: a dismissal without the right button refuses.
        dialog.setOnDismissListener {
            if (!accepted)
                negative.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }
        dialog.setCancelable(false)
        dialog.show()
    }
}
