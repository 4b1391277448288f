/*
 * Shows the amount to withdraw and, after a confirmation dialog, posts a withdrawal request for
 * the account passed by the launcher. initView reads the account model and the count string, shows
 * the formatted amount and wires the title and confirm buttons. The dialog's positive button calls
 * submitWithdraw, which sends the account fields together with the raw amount string. A 200 code
 * opens WithdrawSuccessActivity and closes this screen.
 */
package com.rendalio.android.features.my.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.JsonObject
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import app.net.factory.DataManager
import app.dialog2.TwoButtonDialog
import app.helper.JsonUtils
import app.helper.MoneyFormatter
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.holder.AccountInfoHolder
import app.api.ApiEndpoints
import com.matisse.entity.Item
import com.rendalio.android.R.id
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.WithdrawAccountModel
import com.rendalio.android.pro.R

import io.reactivex.functions.Consumer
import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawComfirmActivity : BaseActivity() {
    /**
     * Account chosen by the launcher; its fields are posted as they stand.
     */
    private var accountModel: WithdrawAccountModel? = null
    /**
     * The amount as the raw string from the count extra; it is shown formatted but sent
     * unformatted.
     */
    private var withdrawMoney: String? = null
    @Inject
    lateinit var dataManager: DataManager
    companion object Launcher {

        /**
         * Uses plain startActivity, so no result comes back to the caller.
         */
        fun start(
            context: Context,
            withdrawAccountModel: WithdrawAccountModel,
            count: String
        ) {
            val intent = Intent(context, WithdrawComfirmActivity::class.java)
            intent.putExtra("count", count)
            intent.putExtra("withdrawAccountModel", withdrawAccountModel)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_withdraw_comfirm
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: AccountInfoHolder?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the confirm button can reach submitWithdraw.
        activityComponent().inject(this)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 26 && resultCode == RESULT_OK) {
            if (data != null) {
                val result = Matisse.obtainResult(data)
                if (result != null) {
                    val iterator: Iterator<Item> = result.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        PathUtils.getPath(this,item.contentUri)
                    }
                }
            }
        }
    }

    private fun initView() {
        if (intent.getSerializableExtra("withdrawAccountModel") != null) {
            accountModel = intent.getSerializableExtra("withdrawAccountModel") as WithdrawAccountModel
        }
        if (intent.getSerializableExtra("count") != null) {
            withdrawMoney = intent.getStringExtra("count")
        }
        (findViewById<View>(id.tv_total_money) as TextView).text =
            if (withdrawMoney == null) "￥0.00" else "￥" + MoneyFormatter.format(withdrawMoney!!.toDouble())
        findViewById<TextView>(id.tv_title_middle)
        (findViewById<View>(id.tv_title_middle) as TextView).text = "结算确认"
        (findViewById<View>(id.tv_title_right) as TextView).text = "联系客服"
        (findViewById<View>(id.tv_title_right) as TextView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                ContactActions.openSingleChat(this@WithdrawComfirmActivity)
            }
        })
        (findViewById<View>(id.iv_title_left) as ImageView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        (findViewById<View>(id.tv_define) as TextView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the positive button submits; the request is sent before the dialog closes.
                val dialog = TwoButtonDialog(this@WithdrawComfirmActivity)
                dialog.setMessageWithLeftTitle(
                    "",
                    "到账提醒", "\n提现申请提交后，提现金额将于24小时内到账，请注意查看信息",
                    "取消结算", "完成结算", object: View.OnClickListener {
                        override fun onClick(v: View?) {
                            submitWithdraw()
                            dialog.dismiss()
                        }
                    }, 0
                )
                dialog.show()
            }
        })
        // Unlike the bind screen, the customer-service entry stays visible here.
        findViewById<TextView>(id.tv_title_right).visibility = View.VISIBLE
        initStatistics()
    }

    private fun initStatistics() {
        AccountManager.getAccount()
    }

    /**
     * If accountModel is null, each of its fields is added as JSON null. withdrawMoney is sent
     * exactly as it was received, for example "12.5" rather than the formatted text.
     */
    private fun submitWithdraw() {
        val params = JsonObject()
        params.addProperty("account", accountModel?.account)
        params.addProperty("bankName", accountModel?.bankName)
        params.addProperty("userName", accountModel?.userName)
        params.addProperty("typeId", accountModel?.typeId)
        params.addProperty("withdrawMoney", withdrawMoney)
        // Network or stream errors go to ComfirmErrorIgnoreConsumer and produce no message.
        dataManager.post(ApiEndpoints.url("user/withdrawApply"), params)
            .subscribe(Consumer<JsonObject> { response ->
                try {
                    val baseModel = JsonUtils.parseBaseModel(
                        response,
                        BaseModel::class.java
                    )
                    val code = if (baseModel != null) baseModel.code else null
                    // Only code 200 counts as success. A missing model or any other code shows a
                    // fixed failure toast instead of the server's message.
                    if (code != null && code == 200) {
                        WithdrawSuccessActivity.start(this@WithdrawComfirmActivity)
                        finish()
                    } else {
                        com.blankj.utilcode.util.ToastUtils.showShort("操作失败")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, ComfirmErrorIgnoreConsumer.instance)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
