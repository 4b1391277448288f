/*
 * Shows the user's lottery draw records as a paged list with pull-to-refresh and load-more. Each
 * request posts curPage and pageSize to the lottery/report endpoint. The parsed LotteryRecordModel
 * entries either replace the adapter's rows (page 1) or are appended to them. curPage is the
 * shared cursor: resetAndLoad rewinds it to 1, and a successful full page moves it forward.
 * Failures and empty results change the state page only when page 1 was requested, so rows already
 * shown stay in place during load-more.
 */
package com.rendalio.android.features.draw

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.lottery.LotteryRecordModel
import com.rendalio.android.pro.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.google.gson.JsonObject
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_draw_record.*

/**
 * 抽奖记录
 */
class DrawRecordActivity : BaseActivity() {
    lateinit var dataManager: DataManager

    private var adapter: LotteryRecordAdapter? = null

    // A 1-based cursor for the next page to fetch; it only moves after a full page arrives, so a
    // failed load-more asks for the same page again.
    private var curPage = 1
    private var pageSize = 20

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DrawRecordActivity::class.java))
        }
    }

    override fun getLayout(): Int = R.layout.activity_draw_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills the lateinit dataManager, so it has to run before loadRecords reads that
        // field.
        activityComponent().inject(this)
        loadRecords()
        initViews()

    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        tv_title_middle.text = "抽奖记录"
        iv_title_left.setOnClickListener { finish() }

        // Tapping the state page rewinds to page 1 and fetches again.
        initStatePageView(spv_draw_record, "这里空空如也…", jiguang.chat.R.color.c_1d1a1a, View.OnClickListener { resetAndLoad() })

        (srl_draw_record as SmartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh discards the cursor, so the reply replaces the list through the
                // page-1 branch.
                resetAndLoad()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadRecords()
            }

        })

        adapter = LotteryRecordAdapter(R.layout.item_lottery_record)
        val linearLayoutManager = LinearLayoutManager(this@DrawRecordActivity, RecyclerView.VERTICAL, false)
        rv_draw_record.layoutManager = linearLayoutManager
        rv_draw_record.adapter = adapter
    }

    private fun resetAndLoad() {
        curPage = 1
        loadRecords()
    }

    @SuppressLint("CheckResult")
    private fun loadRecords() {
        val queryParams = JsonObject()
        queryParams.addProperty("curPage", curPage)
        queryParams.addProperty("pageSize", pageSize)
        dataManager.post(ApiEndpoints.url("lottery/report"), queryParams)
                .subscribe(Consumer { t ->
                    finishRefreshing()

                    val baseModel = JsonUtils.parseBaseModelList(t, LotteryRecordModel::class.java)
                    val code = baseModel.code
                    // A missing or non-200 code counts as a failure: on page 1 the failure state
                    // is shown, and on later pages the existing rows are left untouched.
                    if (code == null || code != 200) {
                        if (curPage == 1)
                            showPageState(4082)
                        return@Consumer
                    }
                    val lotteryRecordModels = baseModel.result as List<LotteryRecordModel>?

                    if (lotteryRecordModels == null || lotteryRecordModels!!.isEmpty()) {
                        if (curPage == 1)
                            showPageState(4083)
                    } else {
                        showPageState(4080)
                        if (curPage == 1)
                            // Page 1 replaces all rows, so a refresh never keeps stale records
                            // below the new ones.
                            adapter?.setNewData(lotteryRecordModels)
                        else if (lotteryRecordModels?.size ?: 0 > 0) {
                            adapter?.addData(lotteryRecordModels)
                        }

                        // A full page means more records may follow
                        if (lotteryRecordModels!!.size >= pageSize) {
                            (srl_draw_record as SmartRefreshLayout).setEnableLoadMore(true)
                            // With pageSize 20, a 20-row reply on page 1 enables load-more and
                            // moves the cursor to 2, while a 12-row reply disables load-more and
                            // leaves the cursor where it is.
                            curPage++
                        } else
                            (srl_draw_record as SmartRefreshLayout).setEnableLoadMore(false)
                    }
                }, Consumer<Throwable> {
                    // Network or parse errors stop the indicators and, only on page 1, show the
                    // same state as a non-200 code.
                    finishRefreshing()
                    if (curPage == 1)
                        showPageState(4082)
                })

    }

    // Both indicators are stopped whichever gesture started the request, so neither keeps
    // spinning.
    private fun finishRefreshing() {
        (srl_draw_record as SmartRefreshLayout).finishRefresh()
        (srl_draw_record as SmartRefreshLayout).finishLoadMore()
    }
}
