/*
 * Runs a prize-draw screen: each resume loads the prize list, ticket balance and rules into a
 * grid, and the draw button first fetches the user's cost and balance, then asks for confirmation
 * before posting the draw request. The drawn prize's id is matched to a grid index stored in
 * spinCount. That index drives two chained CountDownTimers: a fast highlight cycle, then a slower
 * one that lands on the drawn cell. When the second timer finishes, the balance label updates, and
 * one second later a result dialog opens whose button starts the cost check again. Both timers are
 * cancelled in onDestroy so no tick reaches the torn-down views.
 */
package com.rendalio.android.features.discover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.dialog2.DrawDialog
import app.dialog2.TwoButtonDialog
import app.chat.contact.DialogHelper
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.lottery.LotteryInfo
import com.rendalio.android.features.draw.DrawRecordActivity
import com.rendalio.android.features.draw.DrawRuleActivity
import com.rendalio.android.features.draw.LotteryAdapter
import com.rendalio.android.pro.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_draw.*
import javax.inject.Inject

class DrawActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, DrawActivity::class.java))
        }
    }

    @Inject
    lateinit var dataManager: DataManager

    private var rules: String? = null
    private var adapter: LotteryAdapter? = null
    private var moneyConfig: UserMoneyConfigModel? = null
    private var shuffleTimer: CountDownTimer? = null
    private var resultTimer: CountDownTimer? = null
    /**
     * Grid index of the drawn prize; it keeps its previous value if the returned id matches no
     * item in the adapter.
     */
    private var spinCount: Int = 0
    private var lotteryInfo: LotteryInfo? = null
    private var drawing = false


    private fun requestDraw() {
        val params = JsonObject()
        dataManager.post(ApiEndpoints.url("lottery/lottery"), params)
                .subscribe(Consumer {
                    val model = JsonUtils.parseBaseModel(it, LotteryInfo::class.java)
                    if (model.code != 200) {
                        showToast(model.message)
                    } else {
                        lotteryInfo = model.result
                        // If several items share the drawn id, the last matching index wins
                        // because each match overwrites spinCount.
                        adapter?.data?.forEachIndexed { index, lottery ->
                            if (lottery.id == lotteryInfo?.id) {
                                spinCount = index
                            }
                        }
                        // The animation starts only on a 200 response; any other code shows the
                        // server message and nothing spins.
                        startShuffle()
                    }
                }, Consumer<Throwable> { showToast("网络错误") })
    }

    private fun loadLotteryList() {
        val params = JsonObject()
        dataManager.post(ApiEndpoints.url("lottery/list"), params)
                .subscribe(Consumer {
                    val model = JsonUtils.parseBaseModelList(it, LotteryInfo::class.java)
                    // Fills the balance label, keeps the rules text for the rules screen, and
                    // replaces the grid data; request failures are ignored here.
                    tv_draw_amount.text = model.ticketAmount
                    rules = model.rules
                    adapter?.setNewData(model.result)
                }, Consumer<Throwable> { })
    }

    private fun initUI() {
        tv_title_middle.text = "钻石奖池"
        iv_title_left.setOnClickListener { finish() }
        iv_draw.setOnClickListener { checkDrawCost() }
        tv_draw_rule.setOnClickListener { DrawRuleActivity.start(this, rules) }
        tv_draw_record.setOnClickListener { DrawRecordActivity.start(this) }

        adapter = LotteryAdapter(R.layout.item_lottery)
        // Three columns give a 3x3 grid, matching the nine positions the timers cycle through with
        // counter % 9.
        val gridLayoutManager = GridLayoutManager(this, 3)
        rv_draw.layoutManager = gridLayoutManager
        rv_draw.adapter = adapter
        adapter?.setOnItemChildClickListener { _, _, position ->
            val liveDemoInfo = adapter?.getItem(position)
        }
        adapter?.setOnItemClickListener { _, _, position ->
            val liveDemoInfo = adapter?.getItem(position)
        }
    }

    private fun checkDrawCost() {
        dataManager.get(ApiEndpoints.url("user/config"))
                .subscribe(Consumer {
                    // Parse errors are caught, logged and shown as a message instead of a dialog.
                    try {
                        val model = JsonUtils.parseBaseModel(it, UserMoneyConfigModel::class.java)
                        this.moneyConfig = model.result
                        // A missing config or field defaults to 0, so a null cost counts as
                        // affordable whatever the balance.
                        val needTicket = moneyConfig?.cost ?: 0
                        val haveTicket = moneyConfig?.ticketAmount ?: 0
                        if (needTicket <= haveTicket) {
                            val twoButtonDialog = TwoButtonDialog(this@DrawActivity)
                            twoButtonDialog.setMessageWithButton("提示", "此次抽奖花费${needTicket}钻石"
                                    ,"确定", View.OnClickListener {
                                twoButtonDialog.dismiss()
                                // The draw request is sent only after the user confirms, and the
                                // dialog is dismissed first.
                                requestDraw()
                            })
                            twoButtonDialog.show()
                        } else {
                            // A short balance shows a resource message instead, and no draw
                            // request is made.
                            val wehcatTip = getString(R.string.wechat_how_money_draw)
                            DialogHelper.showMessage(this@DrawActivity, wehcatTip)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast("数据解析失败")
                    }

                }, Consumer<Throwable> { showToast("网络错误") })

    }

    private fun refresh() {
        loadLotteryList()
    }

    // Fast highlight cycle shown while the draw result is pending
    private fun startShuffle() {
        shuffleTimer?.cancel()
        var counter = 0
        // 900 ms at 50 ms intervals gives roughly 18 ticks, so the highlight runs through
        // positions 0 to 8 about twice.
        shuffleTimer = object : CountDownTimer(900L, 50L) {
            override fun onTick(millisUntilFinished: Long) {
                adapter?.setSelectedPosition(counter % 9)
                counter++
            }

            override fun onFinish() {
                // Chains into the slower phase, so the two timers run one after the other and
                // never overlap.
                playResultAnimation()
            }
        }
        shuffleTimer?.start()
    }

    // Slower cycle that stops on the drawn item, then shows the result dialog
    private fun playResultAnimation() {
        var counter = 0
        resultTimer?.cancel()
        // The duration is (spinCount + 1) * 250 ms. For spinCount 4 that is 1250 ms, roughly five
        // ticks highlighting 0 to 4, so the highlight stops on the drawn index.
        resultTimer = object : CountDownTimer(((spinCount + 1) * 250).toLong(), 250L) {
            override fun onTick(millisUntilFinished: Long) {
                adapter?.setSelectedPosition(counter % 9)
                counter++
            }

            override fun onFinish() {
                drawing = true
                // The label takes totalAmount from the draw response rather than a re-fetched list
                // value.
                tv_draw_amount.text = lotteryInfo?.totalAmount.toString()
                rv_draw.postDelayed({
                    // The runnable fires one second later, so the user may already have left the
                    // screen by then.
                    if (isFinishing || isDestroyed) return@postDelayed
                    // -1 clears the highlight before the result dialog appears.
                    adapter?.setSelectedPosition(-1)
                    // The dialog's button calls checkDrawCost, so drawing again repeats the same
                    // cost check and confirmation.
                    DrawDialog(this@DrawActivity, lotteryInfo?.ticketAmount.toString(), View.OnClickListener {
                        checkDrawCost()
                    }).show()
                }, 1000L)
            }
        }
        resultTimer?.start()
    }


    override fun getLayout(): Int = R.layout.activity_draw

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initUI and before any use of dataManager.
        activityComponent().inject(this)
        initUI()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from the rules or record screens refreshes the
        // list and balance.
        refresh()
    }

    override fun onDestroy() {
        shuffleTimer?.cancel()
        resultTimer?.cancel()
        super.onDestroy()
    }
}
