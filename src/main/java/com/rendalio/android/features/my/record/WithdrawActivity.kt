/*
 * Shows the withdrawal screen: it fetches a withdrawal summary from the server, fills in the
 * balance, rate, settled amount, verification and binding labels, and sends taps to the related
 * screens. The `summary` field is the state they share. `loadSummary` writes it, and every click
 * handler reads it to decide whether to navigate, show a toast or do nothing. `onCreate` must
 * inject `dataManager` before `initView`, because `initView` ends by calling `loadSummary`. A
 * result from the bind or verification screens triggers a reload.
 */
package com.rendalio.android.features.my.record

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.api.ApiEndpoints
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.helper.JsonUtils
import app.helper.MoneyFormatter
import app.holder.AccountInfoHolder
import app.net.factory.DataManager
import com.blankj.utilcode.util.ToastUtils

import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.account.WithdrawSummaryModel
import com.rendalio.android.pro.R

import io.reactivex.functions.Consumer

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_withdraw.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawActivity : BaseActivity() {

    /**
     * Stays null until a response with code 200 and a non-null result arrives, so taps made before
     * that are ignored or answered with a toast.
     */
    var summary: WithdrawSummaryModel? = null
    @Inject
    lateinit var dataManager: DataManager

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, WithdrawActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(accountInfo: AccountInfoHolder) {

    }

    override fun getLayout(): Int {
        return R.layout.activity_withdraw

    }

    /**
     * A single shared error handler that swallows any failure from the request stream. The generic
     * parameter is erased at runtime, so the one `<Any>` instance can be cast and reused.
     */
    private class ErrorIgnoringConsumer<T : Any> private constructor() :
            Consumer<Throwable> {
        override fun accept(t: Throwable) {
            //不需要处理
        }

        companion object {
            private val INSTANCE = ErrorIgnoringConsumer<Any>()

            @Suppress("UNCHECKED_CAST")
            fun instance(): Consumer<Throwable> {
                return INSTANCE as ErrorIgnoringConsumer<Throwable>
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before `initView`, since `loadSummary` uses the lateinit `dataManager` and
        // would throw if it were still unset.
        activityComponent().inject(this)
        initView()

    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    @Suppress("UNCHECKED_CAST")
    fun loadSummary() {
        // The summary request has no parameters, so an empty JSON body is posted.
        val params = JsonObject()
        dataManager.post(ApiEndpoints.url("withdraw/summary"), params)
                .subscribe(Consumer { responseStr ->
                    try {
                        val baseModel = JsonUtils.parseBaseModel(responseStr, WithdrawSummaryModel::class.java)

                        if (baseModel.result != null) {
                            // A missing or non-200 code shows zero values and leaves any earlier
                            // `summary` in place. A null result changes nothing on screen.
                            if (baseModel.code == null || baseModel.code != 200) {
                                tv_total_money.text = "0元"
                                tv_scale.text = "0%"
                                tv_my_withdraw_count.text = "已结算" + 0 + "元"
                                return@Consumer
                            }
                            baseModel.result!!.let {
                                summary = baseModel.result!!
                            }

                            // A null amount shows a fixed zero text. Otherwise the value goes
                            // through `MoneyFormatter` and gets the unit suffix.
                            tv_total_money.text = if (summary?.enableMoney == null)
                                "0.00元"
                            else
                                MoneyFormatter.format(summary?.enableMoney!!) + '元'
                            tv_scale.text = "${summary?.withdrawRate}%"
                            tv_my_withdraw_count.text = if (summary?.withDrawMoney == null)
                                "已结算0.00元"
                            else
                                "已结算" + MoneyFormatter.format(summary?.withDrawMoney!!) + '元'
                            // Only statuses -1 to 2 are mapped. Any other value leaves the label
                            // text as it was.
                            when (summary?.status) {
                                -1 -> tv_my_attestation_account.text = "未认证"
                                0 -> tv_my_attestation_account.text = "已提交"
                                1 -> tv_my_attestation_account.text = "已认证"
                                2 -> tv_my_attestation_account.text = "认证失败"
                            }
                            tv_my_zhifubao_account.text = if (summary?.aliStatus == true) "已绑定" else "未绑定"
                            if (summary?.bankStatus == true) {
                                tv_my_bank_account.text = "已绑定"
                            } else {
                                tv_my_bank_account.text = "未绑定"
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, ErrorIgnoringConsumer.instance())

    }

    fun initStatusBar() {
        AccountManager.loadAccount()
    }

    fun initView() {
        tv_title_middle.text = "提现"
        tv_title_right.text = "联系客服"
        tv_title_right.setOnClickListener {
            ContactActions.openSingleChat(this)
        }
        iv_title_left.setOnClickListener {
            finish()
        }
        rl_scale.setOnClickListener {
            MyWithdrawRateActivity.start(this)
        }
        tv_scale_tips.setOnClickListener {
            MyWithdrawRateActivity.start(this)
        }

        rl_my_withdraw_record.setOnClickListener {
            //我的提现记录
            MyWithdrawRecordActivity.start(this)
        }
        // Status -1 (not yet submitted) or 2 (failed) opens identity verification; every other
        // status shows the waiting toast.
        tv_my_attestation_account.setOnClickListener {
            // When `summary` is still null, this falls through to the waiting toast rather than
            // opening verification.
            if (summary != null && (summary?.status == -1 || summary?.status == 2)) {
                WithdrawIdentifyActivity.start(this)
            } else {
                ToastUtils.showShort("认证审核中，请耐心等待")
            }
        }

        tv_my_zhifubao_account.setOnClickListener {
            if (summary == null)
                return@setOnClickListener
            // Mode 1 or 0 means Alipay is bound or not bound, and the current account goes along
            // with it. A null `aliStatus` does nothing.
            summary?.aliStatus?.let { WithdrawBindCareActivity.Launcher.start(this, if (it) 1 else 0, summary?.aliAccount) }
        }
        tv_my_bank_account.setOnClickListener {
            if (summary == null)
                return@setOnClickListener
            // Bank cards use modes 3 (bound) and 2 (not bound), so the next screen can tell them
            // apart from the Alipay modes 1 and 0.
            summary?.bankStatus?.let { WithdrawBindCareActivity.Launcher.start(this, if (it) 3 else 2, summary?.bankAccount) }
        }
        tv_define.setOnClickListener {
            if (summary == null)
                return@setOnClickListener
            // Withdrawal needs status 1. For example, with status 1 and `enableMoney` 0, the `> 0`
            // check fails and the balance toast shows instead of the next screen.
            if (summary?.status != 1) {
                ToastUtils.showShort("实名认证成功才能提现")
            } else {
                if (summary != null && summary?.enableMoney?.let { it > 0 } == true) {
                    WithdrawNextActivity.start(this)
                } else {
                    showToast("您目前点券数还不能提现!")
                }
            }


        }

        tv_title_right.visibility = View.VISIBLE
        // All listeners are attached before the summary loads, so the null checks above cover taps
        // made while the request is still in flight.
        initStatusBar()
        loadSummary()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request code 1000 with result code 1000 (what the bind and verification screens set)
        // reloads the summary, so bound accounts and verification status show up at once.
        if (resultCode == 1000 && requestCode == 1000) {
            loadSummary()
        }
    }


}
