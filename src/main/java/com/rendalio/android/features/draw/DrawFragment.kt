/*
 * Runs the lottery screen. Opening or re-showing it reloads the prize grid, the ticket amount and
 * the rules text from lottery/list. A tap on the draw image first fetches user/config and compares
 * the cost with the user's ticket amount. If the user can afford it, a confirmation dialog calls
 * lottery/lottery and then shows the outcome in a DrawDialog, whose button starts the same cost
 * check again. The rules text is kept from the last list load for the rules screen. Only list
 * requests are tracked in listDisposables, which is cleared when the view goes away.
 */
package com.rendalio.android.features.draw

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.chat.contact.DialogHelper
import app.dialog2.DrawDialog
import app.dialog2.TwoButtonDialog
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.lottery.LotteryInfo
import com.rendalio.android.data.model.lottery.LotteryOpen
import com.rendalio.android.pro.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class DrawFragment : BaseFragment() {

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Set by each successful list load and passed to the rules screen, so it stays null until the
     * first load finishes.
     */
    private var rules: String? = null
    private var lotteryAdapter: LotteryAdapter? = null
    private var userMoneyConfig: UserMoneyConfigModel? = null
    /**
     * Holds the list subscriptions so they can be disposed in onDestroyView. clear() keeps the
     * container usable when the view is created again.
     */
    private val listDisposables = CompositeDisposable()
    override fun getLayoutId(): Int
        = R.layout.fragment_draw

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before any click or onResume can reach dataManager. onViewCreated
        // always comes before onResume, so the first refresh finds it set.
        fragmentComponent().inject(this)
        bindViews()
    }

    override fun onResume() {
        super.onResume()
        refreshLotteryList()
    }

    override fun onDestroyView() {
        // Disposing first stops a late list response from calling requireView() after the view is
        // gone.
        listDisposables.clear()
        super.onDestroyView()
    }

    /**
     * A fragment switched with show/hide gets no onResume, so becoming visible here triggers the
     * reload instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshLotteryList()
        }
    }

    /**
     * 刷新抽奖界面
     */
    fun refreshLotteryList() {
        loadLotteryList()
    }


    private fun bindViews() {
        requireView().findViewById<ImageView>(R.id.iv_draw).setOnClickListener {
            checkDrawCost()
        }
        requireView().findViewById<TextView>(R.id.tv_draw_rule).setOnClickListener {
            // Passes whatever rules the last list load stored, which can be null before any load
            // has succeeded.
            DrawRuleActivity.start(activity!!, rules)
        }
        requireView().findViewById<TextView>(R.id.tv_draw_record).setOnClickListener {
            DrawRecordActivity.start(activity!!)
        }
        lotteryAdapter = LotteryAdapter(R.layout.item_lottery)
        // Lays out the prizes three per row.
        val manager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_draw).also {
            it.layoutManager = manager
            it.adapter = lotteryAdapter
        }
        lotteryAdapter?.setOnItemChildClickListener { _, _, position ->
            val info = lotteryAdapter?.getItem(position)

        }
        lotteryAdapter?.setOnItemClickListener { _, _, position ->
            val info = lotteryAdapter?.getItem(position)
        }
    }

    private fun loadLotteryList() {//lottery/list
        val params = JsonObject()
        // Posts an empty JSON body. On success it updates the ticket label and rules, and replaces
        // the adapter's whole data set. On failure IgnoreListError drops the error, so the
        // previous data stays on screen.
        listDisposables.add(dataManager.post(ApiEndpoints.url("lottery/list"), params)
                .subscribe(Consumer { result ->
                    val lotteryInfo = JsonUtils.parseBaseModelList(result, LotteryInfo::class.java)
                    requireView().findViewById<TextView>(R.id.tv_draw_amount).text = lotteryInfo.ticketAmount
                    this.rules = lotteryInfo.rules
                    lotteryAdapter?.setNewData(lotteryInfo.result)
                }, IgnoreListError))
    }

    /**
     * lottery/lottery
     * 抽奖
     */
    private fun drawLottery() {
        val params = JsonObject()
        dataManager.post(ApiEndpoints.url("lottery/lottery"), params)
                .subscribe(Consumer { result ->
                    val lotteryInfo = JsonUtils.parseBaseModel(result, LotteryOpen::class.java)
                    // Any code other than 200 shows the server message and stops, leaving the
                    // ticket label unchanged and showing no dialog.
                    if (lotteryInfo.code != 200) {
                        showToast(lotteryInfo.message)
                        return@Consumer
                    }
                    // Shows the remaining ticket amount returned by the draw. The DrawDialog's
                    // button goes back through checkDrawCost, so every repeat draw checks the cost
                    // and asks for confirmation again.
                    requireView().findViewById<TextView>(R.id.tv_draw_amount).text = lotteryInfo.result?.ticketAmount.toString()
                    val drawDialog = DrawDialog(activity!!, lotteryInfo.result?.ticketAmount.toString(),View.OnClickListener {
                        checkDrawCost()
                    })
                    drawDialog.show()
                }, Consumer<Throwable> { showToast("网络错误") })
    }

    private fun checkDrawCost() {//user/config
        dataManager.get(ApiEndpoints.url("user/config"))
                .subscribe(Consumer { result ->
                    try {
                        val moneyConfigModel = JsonUtils.parseBaseModel(result, UserMoneyConfigModel::class.java)
                        userMoneyConfig = moneyConfigModel.result
                        // A missing cost or ticket amount counts as 0. For example, cost 10 with
                        // ticketAmount 25 opens the confirmation. Cost 30 with ticketAmount 25
                        // shows the not-enough message. A null cost becomes 0, which passes
                        // whenever the ticket amount is zero or more.
                        val cost = if (userMoneyConfig?.cost != null) userMoneyConfig?.cost!! else 0
                        val ticketAmount = if (userMoneyConfig?.ticketAmount != null) userMoneyConfig?.ticketAmount!! else 0
                        if (cost <= ticketAmount) {
                            val twoButtonDialog = TwoButtonDialog(context!!)
                            twoButtonDialog.setMessageWithButton("提示", "此次抽奖花费" + cost + "钻石", "确定", View.OnClickListener {
                                // The dialog is dismissed before the draw request starts, so the
                                // result dialog does not open on top of it.
                                twoButtonDialog.dismiss()
                                drawLottery()
                            })
                            twoButtonDialog.show()
                        } else {
                            DialogHelper.showMessage(context!!, getString(R.string.wechat_how_money_draw))
                        }
                    } catch (ex: Exception) {
                        // Parse or dialog errors are printed and shown as a message, and no dialog appears.
                        ex.printStackTrace()
                        showToast("数据解析失败")
                    }
                }, Consumer<Throwable> { showToast("网络错误") })
    }

    //region consumer
    private object IgnoreListError : Consumer<Throwable> {
        /**
         * Swallows list-load errors so that a failed refresh shows no message.
         */
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
        }
    }
}
