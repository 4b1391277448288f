/*
 * Shows the user's withdrawal rate and a paged list of withdrawal rules, both fetched by POST
 * requests through the injected DataManager. onCreate injects dependencies, then initView sets up
 * the title bar and the RecyclerView before it starts the summary request and the request for the
 * first rules page. The page number is kept in currentPage: the load-more listener advances it,
 * and loadRules steps it back when a later page fails. Every subscription goes into one
 * CompositeDisposable that is cleared in onDestroy. Request errors go to SummaryErrorConsumer and
 * RuleErrorConsumer.
 */
package com.rendalio.android.features.my.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.account.WithdrawRuleModel
import com.rendalio.android.data.model.account.WithdrawSummaryModel
import com.rendalio.android.features.my.adapter.MyWithdrawRateAdapter
import com.rendalio.android.pro.R
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.holder.AccountInfoHolder
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.helper.JsonUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_my_withdraw_rate.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyWithdrawRateActivity : BaseActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, MyWithdrawRateActivity::class.java))
        }
    }


    /**
     * Filled by activityComponent().inject in onCreate; as a lateinit property, reading it before
     * that throws.
     */
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: MyWithdrawRateAdapter? = null

    private var userName: String? = null

    /**
     * One-based number of the rules page last requested; loadRules reads it to decide between
     * replacing and appending the list.
     */
    private var currentPage = 1


    /**
     * Holds the result of the last summary reply with code 200; stays null until one arrives.
     */
    var summary: WithdrawSummaryModel? = null

    override fun getLayout(): Int = R.layout.activity_my_withdraw_rate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before initView, because the loads that initView starts use
        // dataManager.
        activityComponent().inject(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the pending requests, so their callbacks do not run against the views
        // of a destroyed activity.
        disposables.clear()

    }

    fun initView() {
        tv_title_middle.text = "我的提现比例"
        tv_title_right.text = "联系客服"
        tv_title_right.setOnClickListener {
            ContactActions.openSingleChat(this)
        }

        iv_title_left.setOnClickListener {
            finish()
        }
        tv_title_right.visibility = View.VISIBLE

        initAnalytics()
        initRecyclerView()
        // The summary and the first rules page are requested independently, so their replies can
        // arrive in either order.
        loadSummary()
        resetAndLoad()
    }

    private fun loadSummary() {

        val params = JsonObject()
        disposables.add(dataManager.post(ApiEndpoints.url("withdraw/summary"), params)
            .subscribe(Consumer {
                try{
                    val parseModel = JsonUtils.parseBaseModel<WithdrawSummaryModel>(it, WithdrawSummaryModel::class.java)
                    // A reply with a null result leaves tv_rate unchanged, and a non-200 code with
                    // a result shows "0%". For example, a 200 reply with withdrawRate 15 shows
                    // "15%".
                    if (parseModel.result != null) {
                        if (parseModel?.code != null && parseModel?.code == 200) {
                            summary = parseModel?.result
                            tv_rate.text = "${summary?.withdrawRate}%"
                        } else {
                            tv_rate.text = "0%"
                        }

                    }
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }, SummaryErrorConsumer))

    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_send.layoutManager = layoutManager
        adapter = MyWithdrawRateAdapter(R.layout.item_withdraw_rate).apply {
            setEmptyView(R.layout.layout_nothing, rv_send)
            emptyView?.findViewById<TextView>(R.id.tv_publish)?.visibility = View.GONE //隐藏此控件
        }
        rv_send.adapter = adapter
        adapter?.apply {
            setOnItemChildClickListener { _, view, _ ->
                when (view.id) {
                    R.id.tv_go_finish -> {
                        finish()
                    }
                    else -> {

                    }
                }

            }
            // Load-more starts disabled, and loadRules turns it on only after a first page that
            // holds at least PAGE_ROW items.
            setEnableLoadMore(false)
            setPreLoadNumber(PAGE_ROW - 4)
            setOnLoadMoreListener({
                // The page is advanced before the request, so that loadRules can step it back if
                // the reply fails.
                currentPage++
                loadRules(currentPage)

            }, rv_send)
        }
    }

    private fun resetAndLoad() {
        // Resetting to 1 makes loadRules replace the list with setNewData instead of appending.
        currentPage = 1
        loadRules(currentPage)
    }

    private fun initAnalytics() {
        AccountManager.getAccount()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            val items = Matisse.obtainResult(data) ?: return
            for (item in items) {
                PathUtils.getPath(this, item.contentUri)
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {

        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: AccountInfoHolder) {

    }

    /**
     * The request sends the currentPage parameter, while the branching below reads the field
     * this.currentPage. Both callers pass the field, so the two values match.
     */
    private fun loadRules(currentPage: Int) {
        val params = JsonObject()
        params.addProperty("curPage", currentPage)
        params.addProperty("pageSize", PAGE_ROW)
        if (!userName.isNullOrEmpty()) {
            // userName is sent only when it is non-empty; otherwise the request carries just the
            // paging fields.
            params.addProperty("userName", userName)
        }
        disposables.add(dataManager.post(ApiEndpoints.url("withdraw/rule"), params)
            .subscribe(Consumer {
                try {
                    val model = JsonUtils.parseBaseModelList(it, WithdrawRuleModel::class.java)
                    // 解析列表数据
                    if (model?.code == null || model?.code != 200) {
                        // A failed later page steps the counter back, so the next load-more asks
                        // for the same page again. A failed first page leaves the list and the
                        // counter as they were.
                        if (this.currentPage > 1) {
                            this.currentPage--
                            adapter?.loadMoreFail()
                        }
                        return@Consumer
                    }

                    val data = model?.result
                    if (this.currentPage == 1) {
                        if (data?.size ?: 0 > 0) {
                            adapter?.setNewData(data)
                            // A page shorter than PAGE_ROW means no further page, so load-more is
                            // turned off. For example, 7 items against a larger PAGE_ROW stop
                            // paging here.
                            if (data?.size ?: 0 < PAGE_ROW) {
                                adapter?.setEnableLoadMore(false)
                            } else {
                                adapter?.setEnableLoadMore(true)
                            }
                        } else {
                            adapter?.setEnableLoadMore(false)
                        }
                    } else {
                        if (data?.size ?: 0 > 0) {
                            // data is non-null here because the size check above passes only for a
                            // non-empty list.
                            adapter?.addData(data!!)
                            if (data?.size ?: 0 < PAGE_ROW) {
                                adapter?.setEnableLoadMore(false)
                            } else {
                                adapter?.loadMoreComplete()
                            }
                        } else {
                            // An empty later page ends paging, and currentPage keeps the number of
                            // that empty page.
                            adapter?.loadMoreEnd(true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, RuleErrorConsumer))
    }

}
