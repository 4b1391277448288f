/*
 * Shows a paged list of purchase records fetched through PurchasePresenter. onCreate injects and
 * attaches the presenter, builds the title bar, empty-state view, refresh layout and list, then
 * requests page 1. Pull-to-refresh restarts at page 1 and load-more requests the next page. The
 * presenter answers through showPurchaseDetail, which replaces or appends rows depending on
 * curPage, and through hideLoading, which stops both indicators.
 */
package com.rendalio.android.features.record

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import c.p.a.h.purchase.PurchasePresenter
import c.p.a.h.purchase.PurchaseView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.PurchaseDetailModel
import com.rendalio.android.features.record.adapter.RecordAdapter
import com.rendalio.android.pro.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_record.*

class RecordActivity : BaseActivity(), PurchaseView {

    companion object

    private var adapter: RecordAdapter? = null

    @Inject
    lateinit var recordPresenter: PurchasePresenter

    // Holds the page last requested; showPurchaseDetail reads it to choose between replacing the
    // list (page 1) and appending to it.
    private var curPage = 1

    override fun getLayout(): Int =
        R.layout.activity_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first: recordPresenter is lateinit, so calling attachView before
        // inject would throw.
        activityComponent().inject(this)
        recordPresenter.attachView(this)

        initView()
        loadFirstPage()
    }

    private fun initView() {
        tv_title_middle.text = "交易记录"
        iv_title_left.setOnClickListener { finish() }

        // Tapping the state page retries from the first page.
        initStatePageView(spv_record, "这里空空如也…", jiguang.chat.R.color.c_1d1a1a, View.OnClickListener { loadFirstPage() })

        initRefreshLayout()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = RecordAdapter(R.layout.item_record)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_record.layoutManager = layoutManager
        rv_record.adapter = adapter
    }

    private fun initRefreshLayout() {
        srl_record.setEnableRefresh(true)
        srl_record.setEnableAutoLoadMore(true)
        srl_record.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFirstPage()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request so the response handler sees the page it
                // is answering; for example, 1 becomes 2 and that reply is appended.
                curPage += 1
                loadPage(curPage)
            }
        })
    }

    override fun showPurchaseDetail(responseBean: BaseModel<List<PurchaseDetailModel>>?) {
        if (responseBean?.code == 200) {
            val list = responseBean.result

            if (curPage == 1) {
                val len = list?.size ?: 0
                if (len > 0) {
                    adapter?.setNewData(list)
                    // A first page shorter than PAGE_ROW means there is nothing further, so
                    // load-more is turned off.
                    if ((list?.size ?: 0) < PAGE_ROW) {
                        //没有更多数据
                        srl_record.setEnableLoadMore(false)
                    } else {
                        //还有更多
                        srl_record.setEnableLoadMore(true)
                    }
                } else {
                    showPageState(4083)
                }
            } else {
                val len = list?.size ?: 0
                if (len > 0) {
                    adapter?.addData(list!!)
                    //还有更多
                    srl_record.setEnableLoadMore(true)
                } else {
                    // An empty later page stops loading with the no-more-data footer, and curPage
                    // keeps that empty page's number until a refresh resets it.
                    srl_record.finishLoadMoreWithNoMoreData()
                }
            }
        } else {
            showPageState(4082)
        }
    }

    override fun hideLoading() {
        // Both indicators are finished on every call because the same callback serves refresh and
        // load-more.
        srl_record.finishLoadMore()
        srl_record.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        recordPresenter.detachView()
    }

    /**
     * 加载第一页数据
     */
    private fun loadFirstPage() {
        curPage = 1
        loadPage(curPage)
    }

    /**
     * 加载页面
     * @param page
     */
    private fun loadPage(page: Int) {
        val requestParams = JsonObject()
        requestParams.addProperty("curPage", page)
        requestParams.addProperty("pageSize", PAGE_ROW)
        recordPresenter.loadPurchaseDetail(requestParams)
    }
}
