/*
 * Shows the user's received-gift totals and links to the exchange, withdraw, gift-detail and
 * red-packet-detail screens. onCreate injects dependencies, attaches this activity as the view of
 * ReceiveStatisticsPresenter, builds the views and then requests statistics. The presenter answers
 * through showReceiveStatistics, which keeps the model in statistics and redraws through
 * refreshViews. The exchange dialog is built from the stored statistics and is given the
 * presenter. On success, the presenter's showTranslateResult callback reloads the statistics and
 * closes the dialog. The presenter is detached in onDestroy.
 */
package com.rendalio.android.features.my.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.SendOrReceiveStatisticsModel
import com.rendalio.android.pro.R
import javax.inject.Inject
import app.net.factory.DataManager
import app.dialog2.ExchangeDialog
import app.holder.AccountInfoHolder
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.account.transfer.ReceiveStatisticsPresenter
import app.account.transfer.ReceiveStatisticsView
import app.helper.MoneyFormatter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的礼物
 */
class MyGiftActivity : BaseActivity(), ReceiveStatisticsView {
    /**
     * Attached in onCreate before the first request, so its callbacks find this activity as their
     * view.
     */
    @Inject
    lateinit var myGiftPresenter: ReceiveStatisticsPresenter
    @Inject
    lateinit var dataManager: DataManager

    /**
     * A new dialog is built on each tap, and the reference is kept so that showTranslateResult can
     * dismiss it.
     */
    private var exchangeDialog: ExchangeDialog? = null

    /**
     * Stays null until a response with code 200 and a result arrives; while it is null, the
     * exchange button and refreshViews do nothing.
     */
    private var statistics: SendOrReceiveStatisticsModel? = null

    override fun getLayout(): Int = R.layout.activity_my_gift

    override fun isRegisterEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(accountInfo: AccountInfoHolder) {
    }

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, MyGiftActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        myGiftPresenter.attachView(this)
        initView()
        requestStatistics()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching releases the presenter's reference to this activity.
        myGiftPresenter.detachView()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 26: result of the media picker
        if (requestCode == 26 && resultCode == Activity.RESULT_OK && data != null) {
            val result = Matisse.obtainResult(data)
            if (result != null){
                result.forEachIndexed { index, item ->
                    PathUtils.getPath(this, item.contentUri)
                }
            }
        }
    }

    private fun requestStatistics() {
        val params = JsonObject()
        // The body is empty, so the request carries no filters.
        myGiftPresenter.loadReceiveStatistics(params)
    }

    private fun initView() {
        //设置title
        val tvTitle: TextView = findViewById(R.id.tv_title_middle)
        tvTitle.text = "我的礼物"

        //右边的客服
        val tvTitleRight: TextView = findViewById(R.id.tv_title_right)
        tvTitleRight.text = "联系客服"
        val ivTitleLeft: ImageView = findViewById(R.id.iv_title_left)
        ivTitleLeft.setOnClickListener {
            finish()
        }

        tvTitleRight.visibility = View.VISIBLE
        tvTitleRight.setOnClickListener {
            ContactActions.openSingleChat(this)
        }

        //去兑换的弹框
        val tvExchange: TextView = findViewById(R.id.tv_exchange)
        tvExchange.setOnClickListener {
            // A tap before the statistics arrive is ignored.
            if (statistics == null) return@setOnClickListener
            exchangeDialog = ExchangeDialog(this)
            val realShinning = statistics?.translateAmount
            if (realShinning != null) {
                // The dialog is bound only when translateAmount is present, and the amount is
                // passed through toInt(); otherwise it is shown without being bound.
                exchangeDialog?.bind(dataManager,"",realShinning.toInt(),myGiftPresenter)
            }
            exchangeDialog?.show()
        }

        // 提现按钮
        val tvWithdraw: TextView = findViewById(R.id.tv_withdraw)
        tvWithdraw.setOnClickListener {
            WithdrawActivity.start(this)
        }

        // 我收到的礼物
        val tvMyReceiveGift: TextView = findViewById(R.id.tv_my_receive_gift)
        tvMyReceiveGift.setOnClickListener {
            MySendGiftActivity.navigator.start(this,false)
        }

        //我收到的红包
        val tvMyReceiveRedPacket: TextView = findViewById(R.id.tv_my_receive_red_packet)
        tvMyReceiveRedPacket.setOnClickListener {
            MySendRedPacketActivity.navigator.start(this,false)
        }

        // Runs before requestStatistics, while statistics is still null, so at this point it
        // returns early and the fields keep their layout text.
        refreshViews()
    }

    override fun showReceiveStatistics(submitModel: BaseModel<SendOrReceiveStatisticsModel>?) {
        // A non-200 code or a null result keeps the previous statistics and leaves the screen
        // unchanged.
        if (submitModel?.code == 200) {
            val resultModel = submitModel.result
            if (resultModel != null) {
                statistics = resultModel
                refreshViews()
            }
        }
    }

    override fun hideLoading() {
    }

    /**
     * Hides the progress shown for the exchange; on failure it shows the server message and leaves
     * the dialog open so the user can retry.
     */
    override fun showTranslateResult(submitModel: BaseModel<*>) {
        showProgress(false)
        if (submitModel.code == 200) {
            requestStatistics()
            exchangeDialog?.dismiss()
            showToast("兑换成功")
        } else showToast(submitModel.message)
    }

    private fun refreshViews() {
        AccountManager.getAccount()
        if (statistics == null)
            return
        //累计收礼
        val tvMoney: TextView = findViewById(R.id.tv_money)
        val receiveGiftAmount = statistics?.receiveGiftAmount
        val receiveRedPacketAmount = statistics?.receiveRedPacketAmount
        var allReceive = "0"
        // A missing amount counts as 0, so 120 and null give "120", and two nulls leave "0".
        if(receiveGiftAmount != null || receiveRedPacketAmount != null){
            allReceive = ((receiveGiftAmount ?: 0) + (receiveRedPacketAmount ?: 0)).toString()
        }
        tvMoney.text = allReceive

        //兑换钻石总数
        val tvExchangeTotal: TextView = findViewById(R.id.tv_exchange_total)
        val translateAmount = statistics?.translateAmount
        // A null amount shows "0钻"; otherwise the raw value is shown with the 钻 suffix.
        val travertine = if (translateAmount == null) {
            "0钻"
        } else {
            "${statistics?.translateAmount}钻"
        }
        tvExchangeTotal.text = travertine

        //提现总额
        val tvWithdrawTotal: TextView = findViewById(R.id.tv_withdraw_total)
        val withdrawMoney = statistics?.withdrawMoney
        // A null withdraw amount shows "0.00元"; otherwise the value is formatted by MoneyFormatter
        // before the 元 suffix is added.
        val money = if (withdrawMoney == null) {
            "0.00元"
        } else {
            "${MoneyFormatter.format(statistics!!.withdrawMoney!!)}元"
        }
        tvWithdrawTotal.text = money

        //我收到的礼物
        val tvMyReceiveGift: TextView = findViewById(R.id.tv_my_receive_gift)
        // The default total is kept when receiveGiftAmount is null.
        var totalGift = "总计：0钻"
        val receiveGiftAmount1 = statistics?.receiveGiftAmount
        if (receiveGiftAmount1 != null) {
            totalGift = "总计：${statistics?.receiveGiftAmount}钻"
        }
        tvMyReceiveGift.text = totalGift

        //我收到的红包
        val tvMyReceiveRedPacket: TextView = findViewById(R.id.tv_my_receive_red_packet)
        // The default total is kept when receiveRedPacketAmount is null, in the same way as the
        // gift total above.
        var totalRedPacket = "总计：0钻"
        val receiveRedPacketAmount1 = statistics?.receiveRedPacketAmount
        if (receiveRedPacketAmount1 != null) {
            totalRedPacket = "总计：${statistics?.receiveRedPacketAmount}钻"
        }
        tvMyReceiveRedPacket.text = totalRedPacket
    }


}
