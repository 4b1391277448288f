/*
 * Shows the user's balance and the totals of gifts and red packets sent, with buttons leading to
 * recharge, the charge record and per-item detail screens. On creation it injects and attaches the
 * presenter, wires the title bar and buttons, and requests statistics. The presenter answers
 * through showStatistics, which stores the model and repaints the three totals. The activity also
 * opts into EventBus and can receive a Matisse media pick result.
 */
package com.rendalio.android.features.my.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.holder.AccountInfoHolder
import app.account.transfer.SendStatisticsPresenter
import app.account.transfer.SendStatisticsView
import app.chat.contact.AccountManager
import com.google.gson.JsonObject
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.SendOrReceiveStatisticsModel
import com.rendalio.android.features.pay.PayActivity
import com.rendalio.android.pro.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_account.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyAccountActivity : BaseActivity(), SendStatisticsView {

    @Inject
    lateinit var myAccountPresenter: SendStatisticsPresenter

    override fun getLayout(): Int = R.layout.activity_my_account

    override fun isRegisterEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(params: AccountInfoHolder) {
    }

    companion object Launcher {
        /**
         * Starts the screen with no extras, and the activity reads no intent data.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAccountActivity::class.java))
        }
    }

    /**
     * Null until a successful response arrives; while it is null, the totals keep whatever text
     * the layout gives them.
     */
    private var statistics: SendOrReceiveStatisticsModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the presenter must be injected and attached before loadStatistics, so
        // that its callback reaches this view.
        activityComponent().inject(this)
        myAccountPresenter.attachView(this)
        initView()
        loadStatistics()
    }

    override fun onDestroy() {
        super.onDestroy()
        myAccountPresenter.detachView()
    }

    override fun showStatistics(result: BaseModel<SendOrReceiveStatisticsModel>?) {
        // Only code 200 with a non-null result updates the screen. Other responses leave the
        // earlier values in place.
        if (result?.code == 200 && result?.result != null) {
            statistics = result?.result
            refreshStatistics()
        }
    }

    override fun hideLoading() {}

    private fun initView() {
        tv_title_middle.text = "我的账户"
        tv_title_right.text = "充值记录"
        iv_title_left.setOnClickListener {
            finish()
        }
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setOnClickListener {
            MyChargeRecordActivity.start(this)
        }
        tv_recharge.setOnClickListener {
            PayActivity.start(this)
        }
        tv_my_send_gift.setOnClickListener {
            MySendGiftActivity.navigator.start(this, true)
        }
        tv_my_send_red_packet.setOnClickListener {
            MySendRedPacketActivity.navigator.start(this, true)
        }
        refreshStatistics()
    }

    private fun refreshStatistics() {
        AccountManager.getAccount()
        if (statistics != null) {
            // A null ticketAmount shows "0", and 150 shows "150". For the totals, 30 shows the
            // prefix, then 30, then the unit character appended by string concatenation.
            tv_money.text = if (statistics?.ticketAmount == null) "0" else statistics?.ticketAmount.toString()
            tv_my_send_gift.text = if (statistics?.sendGiftAmount == null) "总计：0钻" else "总计：" + statistics?.sendGiftAmount + '钻'
            tv_my_send_red_packet.text = if (statistics?.sendRedPacketAmount == null) "总计：0钻" else "总计：" + statistics?.sendRedPacketAmount + '钻'
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 26 with RESULT_OK, reads the Matisse selection from the intent and passes
        // each content URI to PathUtils.getPath.
        if (requestCode == 26 && resultCode == RESULT_OK) {
            val list = data?.let { Matisse.obtainResult(it) }
            list?.forEach {
                PathUtils.getPath(this, it.contentUri)
            }
        }
    }

    private fun loadStatistics() {
        // Sends an empty JsonObject as the request body. The answer comes back through
        // showStatistics.
        myAccountPresenter.loadSendStatistics(JsonObject())
    }


}
