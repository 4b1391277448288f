/*
 * Offers edit, invite and cancel actions for a party task in a bottom sheet, and sends the cancel
 * or leave request to the server. The owner constructs it, then calls bind with a DataManager and
 * the task, which stores both and sets button visibility and labels from the task status. The
 * cancel button then branches: status 7 asks for confirmation and calls cancelPartyTask, and any
 * other status calls operateParty with type 3. A successful response closes this dialog and either
 * finishes the host Activity or asks TaskDetailActivity to reload its party gifts.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.api.ApiEndpoints
import app.chat.contact.AccountManager
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.TaskDetailModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.discover.PublishTaskActivity
import com.rendalio.android.features.discover.TaskDetailActivity
import com.rendalio.android.pro.R
import kotlinx.android.synthetic.main.dialog_task_detail_more.*

@SuppressLint("CheckResult")
class TaskDetailMoreDialog(context: Context) : Dialog(context, R.style.DialogFloating) {
    // Keeps the constructor's context under its own name so later code can cast it to the host
    // page; inside this class it hides Dialog's own context property.
    private var context: Context? = null
    // This field and the next two stay null until bind runs, and both request methods return early
    // without a DataManager.
    private var dataManager: DataManager? = null
    private var accountModel: AccountModel? = null
    private var taskDetail: TaskDetailModel? = null
    private var inviteListener: View.OnClickListener? = null

    init {
        this.context = context
        setContentView(R.layout.dialog_task_detail_more)

        val window = window
        val layoutParams = window?.attributes;
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        setCanceledOnTouchOutside(true)

        tv_edit.setOnClickListener {
            // The editor opens only when the task and its id exist, with the id converted to Int;
            // the dialog closes either way.
            taskDetail?.id?.let { it1 -> PublishTaskActivity.start(context, it1.toInt()) }
            this.dismiss()
        }
        tv_invite.setOnClickListener {
            // Closes before forwarding the click, so the caller's handler runs with this sheet
            // already gone.
            this.dismiss()
            inviteListener?.onClick(it)
        }
        tv_cancel.setOnClickListener {
            // A null status counts as not 7, so an unbound dialog still takes the direct
            // operateParty path.
            if (taskDetail?.status == null || (taskDetail?.status != 7)) {
                operateParty(3)
            } else {
                val dialog = TwoButtonDialog(context)
                dialog!!.setMessageAligned("取消须知", "\n1.任务开启1小时前不能取消\n" +
                        "\n2.任务群中只剩一人，可进行取消\n" +
                        "\n3.取消3次/月以上，该月限制发布任务\n", "不取消了", "确认取消",
                    View.OnClickListener {
                        // Confirming closes only the confirmation dialog; this sheet is dismissed
                        // by the request's success handler.
                        cancelPartyTask()
                        dialog.dismiss()
                    },
                    0)
                dialog.show()
            }
        }
    }

    fun bind(dataManager: DataManager, taskDetail: TaskDetailModel, inviteListener: View.OnClickListener?) {
        this.dataManager = dataManager
        this.taskDetail = taskDetail
        this.inviteListener = inviteListener
        accountModel = AccountManager.getAccount()
        // Each bind starts with edit hidden and invite visible, so only status 7 shows edit again.
        tv_edit.visibility = View.GONE
        tv_invite.visibility = View.VISIBLE

        // Cancel keeps its layout state for 2, 3 and any unlisted status. For example, status 4
        // shows it with the leave-party label, while 7 shows it labelled as cancelling the whole
        // party.
        when (taskDetail.status) {
            1 -> {
                tv_cancel.visibility = View.GONE
            }
            2, 3 -> {
                // 取消按钮保持原样
            }
            4 -> {
                tv_cancel.visibility = View.VISIBLE
                tv_cancel.text = "放弃参与聚会"
            }
            5 -> {
                tv_cancel.visibility = View.GONE
            }
            6 -> {
                tv_cancel.visibility = View.VISIBLE
                tv_cancel.text = "放弃参与聚会"
            }
            7 -> {
                tv_edit.visibility = View.VISIBLE
                tv_invite.visibility = View.VISIBLE
                tv_cancel.visibility = View.VISIBLE
                tv_cancel.text = "取消聚会"
            }
        }
    }

    // Nothing is sent when bind was never called or when request returns null. On code 200 the
    // page closes; otherwise the server message is shown. Stream errors show a toast, and parse
    // exceptions are only printed.
    fun cancelPartyTask() {
        val params = com.google.gson.JsonObject()
        // Both values come from the bound task and are added as JSON null when the task is
        // missing.
        params.addProperty("partyTaskId", taskDetail?.id)
        params.addProperty("pushId",taskDetail?.pushId)
        if (dataManager == null) {
            return
        }

        val observable = dataManager!!.post(
            ApiEndpoints.url("party-task/cancel-party-task"),
            params
        )
        if (observable == null) {
            return
        }

        observable.subscribe({ response ->
            try {
                val baseModel = JsonUtils.parseBaseModel(response, BaseModel::class.java)
                if (baseModel?.code == 200) {
                    com.blankj.utilcode.util.ToastUtils.showShort("操作成功")
                    dismiss()
                    // 使用保存的页面 context，对话框自身的 context 带主题包装，不是 Activity
                    (context as Activity).finish()
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("${baseModel.message}")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, { _ ->
            com.blankj.utilcode.util.ToastUtils.showShort("网络异常，请稍后重试")
        })
    }


    fun operateParty(type: Int) {
        val params = com.google.gson.JsonObject()
        params.addProperty("partyId", taskDetail?.id)
        params.addProperty("type", type)
        // A missing account becomes the literal text null through string templating.
        params.addProperty("userName", "${accountModel?.userName}")

        if (dataManager == null) {
            return
        }

        val observable = dataManager!!.post(
            ApiEndpoints.url(if (taskDetail != null) "party-task-user/operate" else "party-task/add"),
            params
        )
        if (observable == null) {
            return
        }

        observable.subscribe({ response ->
            try {
                val baseModel = JsonUtils.parseBaseModel(response, BaseModel::class.java)
                if (baseModel?.code == 200) {
                    com.blankj.utilcode.util.ToastUtils.showShort("操作成功")
                    // After closing, the stored context is treated as a TaskDetailActivity so that
                    // its party gift list reloads.
                    dismiss()
                    (context as TaskDetailActivity).loadPartyGift()
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("${baseModel.message}")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, { _ ->
            com.blankj.utilcode.util.ToastUtils.showShort("网络异常，请稍后重试")
        })
    }
}
