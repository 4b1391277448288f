/*
 * Shows how much can be settled, limits the amount field by that figure, and hands the entered
 * amount and the payout accounts to a dialog. Every onResume reloads the summary and disposes any
 * earlier request first, and onDestroy disposes the last one. The amount field stays disabled
 * until a summary with code 200 arrives, which stores summary and installs an input filter built
 * from actualWithDrawMoney. The confirm button opens WithdrawAccountDialog only when a summary
 * exists and the amount is above zero.
 */
package com.rendalio.android.features.my.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import app.api.ApiEndpoints
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.net.factory.DataManager
import app.dialog2.WithdrawAccountDialog
import app.holder.AccountInfoHolder
import app.helper.DecimalInputFilter
import app.helper.JsonUtils
import app.helper.MoneyFormatter
import com.google.gson.JsonObject
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.account.WithdrawAccountModel
import com.rendalio.android.data.model.account.WithdrawSummaryModel
import com.rendalio.android.pro.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_withdraw_next.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class WithdrawNextActivity : BaseActivity() {
    /**
     * Null until the first successful summary arrives; the confirm handler checks it before
     * opening the dialog.
     */
    var summary: WithdrawSummaryModel? = null

    private var summaryDisposable: Disposable? = null

    @Inject
    lateinit var dataManager: DataManager

    private fun loadSummary() {
        val params = JsonObject()
        // Disposing the previous request keeps overlapping resumes from delivering two replies.
        summaryDisposable?.dispose()
        summaryDisposable = dataManager.post(ApiEndpoints.url("withdraw/summary"), params)
                .subscribe({
                    try {
                        val model = JsonUtils.parseBaseModel(it, WithdrawSummaryModel::class.java)
                        // A reply without a result changes nothing, so the amount field stays in
                        // its current state.
                        if (model.result != null) {
                            if (model?.code != 200) {
                                tv_total.text = "0元"
                            } else {
                                summary = model.result
                                // Missing money fields are shown as 0.00 instead of calling the
                                // formatter.
                                tv_total.text = if (summary?.enableMoney == null) "最高可结算0.00元" else "最高可结算${MoneyFormatter.format(summary!!.enableMoney!!)}元"
                                tv_total2.text = if (summary?.actualWithDrawMoney == null) "可结算金额0.00元" else "可结算金额${MoneyFormatter.format(summary!!.actualWithDrawMoney!!)}元"
                                et_withdraw.isEnabled = true
                                // Replaces any earlier filters. actualWithDrawMoney is passed as
                                // text, falling back to "0" when it is absent.
                                et_withdraw.setFilters(arrayOf<InputFilter>(DecimalInputFilter("0", summary?.actualWithDrawMoney?.toString() ?: "0", tv_define)))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, ErrorIgnorer)

    }

    override fun getLayout(): Int {
        return R.layout.activity_withdraw_next
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(accountInfoHolder: AccountInfoHolder) {
    }

    private fun dismissLoading() {
        AccountManager.loadAccount()
    }

    private fun initView() {
        tv_title_middle.text = "结算"
        tv_title_right.text = "联系客服"
        // Disabled until a summary loads, so no amount can be typed before the limit is known.
        et_withdraw.isEnabled = false


        tv_title_right.setOnClickListener {
            ContactActions.openSingleChat(this@WithdrawNextActivity)
        }

        iv_title_left.setOnClickListener {
            finish()
        }
        tv_scale_tips.setOnClickListener {
            finish()
        }
        tv_define.setOnClickListener {
            // A blank or unparsable amount counts as zero
            if (summary != null && (("" + et_withdraw.text.toString()).toFloatOrNull() ?: 0f) > 0) {
                // The list always holds two entries: the ali account or a placeholder whose sixth
                // argument is 1, then the bank account or a placeholder whose sixth argument is 2.
                val w1 = WithdrawAccountDialog(this)
                val list = arrayListOf<WithdrawAccountModel>()
                if (summary?.aliAccount != null) {
                    list.add(summary!!.aliAccount!!)
                } else {
                    list.add(WithdrawAccountModel("", "", "", 0, 0, 1, "", 0, ""))
                }
                if (summary?.bankAccount != null) {
                    list.add(summary!!.bankAccount!!)
                } else {
                    list.add(WithdrawAccountModel("", "", "", 0, 0, 2, "", 0, ""))
                }
                // The amount is passed as the raw field text, not the parsed float.
                w1.setData(dataManager, et_withdraw.text.toString(), list)
                w1.show()
            }
        }
        tv_title_right.visibility = View.VISIBLE
        dismissLoading()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WithdrawNextActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            val obtainPathResult = Matisse.obtainResult(data)

            if (obtainPathResult != null) {
                for (index in obtainPathResult.withIndex()) {
                    val item = index.value
                    PathUtils.getPath(this, item.contentUri)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        initView()
    }

    override fun onDestroy() {
        // Disposing the pending summary request keeps its callback from touching views after
        // destruction.
        summaryDisposable?.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, including the first show after
        // onCreate.
        loadSummary()
    }

    /**
     * Swallows summary errors, so if loading fails the amount field simply stays disabled.
     */
    private val ErrorIgnorer: Consumer<Throwable> = Consumer { }

}
