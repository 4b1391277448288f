/*
 * Lets the user bind a withdrawal account, or unbind an existing one, with the mode chosen by the
 * bindStatus extra. initView reads the launch extras, derives typeId, sets the form's enabled
 * state and wires the submit button. When the account is unbound, submit runs validateForm and
 * then addAccount; when it is bound, submit opens a confirm dialog that leads to removeAccount.
 * validateForm copies the fields into accountNumber, bankName and userName, which addAccount then
 * posts, so the two must run in that order. A successful bind returns result code 1000 to the
 * launcher and closes the screen.
 */
package com.rendalio.android.features.my.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.JsonObject
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import app.net.factory.DataManager
import app.dialog2.TwoButtonDialog
import app.helper.JsonUtils
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.holder.AccountInfoHolder
import app.api.ApiEndpoints
import com.rendalio.android.R.id
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.account.WithdrawAccountModel
import com.rendalio.android.data.model.account.WithdrawSummaryModel
import com.rendalio.android.pro.R

import io.reactivex.functions.Consumer
import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawBindCareActivity : BaseActivity() {
    /**
     * Set from the launch extra; supplies the prefilled fields and the id that removeAccount
     * sends.
     */
    private var withdrawAccount: WithdrawAccountModel? = null
    /**
     * 0 and 2 mean bind, and 1 and 3 show a bound account; on submit, any value other than 0 or 2
     * takes the unbind branch.
     */
    var bindStatus = 0
    @Inject
    lateinit var dataManager: DataManager

    //账号
    private var accountNumber: String? = null

    //开户行
    private var bankName: String? = null

    //用户姓名
    private var userName: String? = null
    /**
     * Either 1 or 2, derived from bindStatus in initView; only 2 shows, checks and sends a bank
     * name.
     */
    private var typeId = 1 //默认支付宝

    companion object Launcher {
        /**
         * Uses request code 1000; after a successful bind the caller receives result code 1000
         * rather than RESULT_OK.
         */
        fun start(context: Activity, bindStatus: Int, withdrawAccountModel: WithdrawAccountModel?) {
            val intent = Intent(context, WithdrawBindCareActivity::class.java)
            intent.putExtra("bindStatus", bindStatus)
            intent.putExtra("withdrawAccountModel", withdrawAccountModel)
            context.startActivityForResult(intent, 1000)
        }

        /**
         * Same as start, plus a count extra.
         */
        fun startWithCount(
            context: Activity,
            count: String,
            bindStatus: Int,
            withdrawAccountModel: WithdrawAccountModel?
        ) {
            val intent = Intent(context, WithdrawBindCareActivity::class.java)
            intent.putExtra("count", count)
            intent.putExtra("bindStatus", bindStatus)
            intent.putExtra("withdrawAccountModel", withdrawAccountModel)
            context.startActivityForResult(intent, 1000)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_bind_card
    }

    /**
     * Needs validateForm to have returned true first, because the posted fields come from the
     * values it stored.
     */
    private fun addAccount() {
        val params = JsonObject()
        params.addProperty("account", accountNumber)
        if (typeId == 2) {
            params.addProperty("bankName", bankName)
        }
        // typeId is sent as text, for example "2" for the bank type.
        params.addProperty("typeId", "" + typeId)
        params.addProperty("userName", userName)
        // Network or stream errors go to BindErrorIgnoreConsumer, which drops them, so the user
        // sees no message in that case.
        dataManager.post(ApiEndpoints.url("withdraw/add-account"), params)
            .subscribe(Consumer<JsonObject> { response ->
                try {
                    val baseModel = JsonUtils.parseBaseModel(
                        response,
                        WithdrawSummaryModel::class.java
                    )
                    // A response that parses to no model shows no message and keeps the screen open.
                    if (baseModel != null) {
                        val code = if (baseModel != null) baseModel.code else null
                        // Any code other than 200, including a missing one, shows the server's
                        // message and leaves the form open for another try.
                        if (code == null || code != 200) {
                            com.blankj.utilcode.util.ToastUtils.showShort(baseModel.message)
                        } else {
                            com.blankj.utilcode.util.ToastUtils.showShort("操作成功")
                            // The launcher sees 1000 as resultCode in its onActivityResult.
                            setResult(1000)
                            finish()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, BindErrorIgnoreConsumer.instance)
    }

    /**
     * Checks the fields in a fixed order: bank name (typeId 2 only), then name, then account. It
     * stops at the first empty one with a toast. Example: with typeId 1 and an empty name, it
     * shows the name prompt and returns false without looking at the account.
     */
    fun validateForm(): Boolean {
        if (typeId == 2) {
            if (TextUtils.isEmpty((findViewById<View>(id.et_bank_name) as EditText).text)) {
                com.blankj.utilcode.util.ToastUtils.showShort("请输入开户行")
                return false
            } else {
                // bankName is stored before the later checks run, so it can be set even when
                // validation then fails.
                bankName = (findViewById<View>(id.et_bank_name) as EditText).text.toString()
            }
        }
        if (TextUtils.isEmpty((findViewById<View>(id.et_username) as EditText).text)) {
            com.blankj.utilcode.util.ToastUtils.showShort("请输入姓名")
            return false
        }
        if (TextUtils.isEmpty((findViewById<View>(id.et_account) as EditText).text)) {
            com.blankj.utilcode.util.ToastUtils.showShort("请输入账号")
            return false
        }
        // Name and account are stored only after every check has passed.
        userName = (findViewById<View>(id.et_username) as EditText).text.toString()
        accountNumber = (findViewById<View>(id.et_account) as EditText).text.toString()
        return true
    }

    //解绑
    private fun removeAccount() {
        val params = JsonObject()
        // If no account model was passed, Kotlin's string concatenation sends the text "null" as
        // the id.
        params.addProperty("id", "" + withdrawAccount?.id)
        dataManager.post(ApiEndpoints.url("withdraw/delete-account"), params)
            .subscribe(DeleteResponseConsumer.instance, DeleteErrorIgnoreConsumer.instance)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: AccountInfoHolder?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before any click reaches addAccount or removeAccount, which use
        // the lateinit dataManager.
        activityComponent().inject(this)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to request code 26 returning RESULT_OK with data.
        if (requestCode == 26 && resultCode == RESULT_OK) {
            if (data != null) {
                val result = Matisse.obtainResult(data)
                if (result != null) {
                    val iterator = result.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        PathUtils.getPath(this, item.contentUri)
                    }
                }
            }
        }
    }

    private fun initView() {
        // An absent extra leaves withdrawAccount null, which later yields empty prefills and an id
        // of "null".
        if (intent.getSerializableExtra("withdrawAccountModel") != null) {
            withdrawAccount = intent.getSerializableExtra("withdrawAccountModel") as WithdrawAccountModel
        }
        // A missing extra defaults to 0, which means bind with typeId 1.
        bindStatus = intent.getIntExtra("bindStatus", 0)
        // 0、1：支付宝；2、3：银行卡
        when (bindStatus) {
            // Values outside 0 to 3 keep the default typeId 1 and leave the bank row as the layout
            // defines it.
            0, 1 -> {
                findViewById<View>(id.ll_bank_name).visibility = View.GONE
                typeId = 1
            }
            // Example: bindStatus 3 gives typeId 2 with the bank row shown, and the branch below
            // then fills in the saved account and locks the fields.
            2, 3 -> {
                findViewById<View>(id.ll_bank_name).visibility = View.VISIBLE
                typeId = 2
            }
            else -> {}
        }
        // 1、3：已绑定；0、2：未绑定
        if (bindStatus == 1 || bindStatus == 3) {
            (findViewById<View>(id.tv_submit) as TextView).text = "解除绑定"
            (findViewById<View>(id.et_bank_name) as EditText).setEnabled(false)
            (findViewById<View>(id.et_account) as EditText).setEnabled(false)
            (findViewById<View>(id.et_username) as EditText).setEnabled(false)
            (findViewById<View>(id.et_bank_name) as EditText).setText(withdrawAccount?.bankName)
            (findViewById<View>(id.et_account) as EditText).setText(withdrawAccount?.account)
            (findViewById<View>(id.et_username) as EditText).setText(withdrawAccount?.userName)
        } else if (bindStatus == 0 || bindStatus == 2) {
            (findViewById<View>(id.tv_submit) as TextView).text = "绑定"
            (findViewById<View>(id.et_bank_name) as EditText).setEnabled(true)
            (findViewById<View>(id.et_account) as EditText).setEnabled(true)
            (findViewById<View>(id.et_username) as EditText).setEnabled(true)
        }
        findViewById<TextView>(id.tv_title_middle)
        when (typeId) {
            1 -> (findViewById<View>(id.tv_title_middle) as TextView).text = "绑定支付宝"
            // Input type 2 is InputType.TYPE_CLASS_NUMBER, so a bank account number gets a numeric
            // keyboard.
            2 -> {
                (findViewById<View>(id.tv_title_middle) as TextView).text = "绑定银行卡"
                (findViewById<View>(id.et_account) as EditText).inputType = 2
            }
            else -> {}
        }
        (findViewById<View>(id.tv_title_right) as TextView).text = "联系客服"
        (findViewById<View>(id.tv_title_right) as TextView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                ContactActions.openSingleChat(this@WithdrawBindCareActivity)
            }
        })
        (findViewById<View>(id.iv_title_left) as ImageView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        (findViewById<View>(id.tv_submit) as TextView).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                // Bind mode validates and posts; every other status asks for confirmation before
                // unbinding.
                if (bindStatus == 0 || bindStatus == 2) {
                    if (validateForm()) {
                        addAccount()
                    }
                } else {
                    // The confirm button posts the unbind request and dismisses the dialog; this
                    // screen stays open.
                    val unBindDialog = TwoButtonDialog(this@WithdrawBindCareActivity)
                    unBindDialog.setMessageWithButton("提示", "确定要解除绑定吗", "去发起",
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                removeAccount()
                                unBindDialog.dismiss()
                            }
                        })
                    unBindDialog.show()
                }
            }
        })
        findViewById<TextView>(id.tv_title_right).visibility = View.GONE
        initStatistics()
    }

    private fun initStatistics() {
        AccountManager.getAccount()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
