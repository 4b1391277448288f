/*
 * Shows the user's withdrawal records as a paged list loaded from the "withdraw/list" endpoint.
 * onCreate injects dataManager, then initView sets up the title bar and the list adapter and calls
 * refresh to load page 1. The mutable page field is shared by three places: the load-more listener
 * advances it, loadPage's success handler reads it to decide between replacing and appending rows,
 * and the error handler rolls it back. Load-more stays enabled only while each page comes back
 * with at least PAGE_ROW rows.
 */
package com.rendalio.android.features.my.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.holder.AccountInfoHolder
import app.chat.contact.AccountManager
import app.helper.JsonUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.account.WithdrawRecordModel
import com.rendalio.android.features.my.adapter.MyWithdrawAdapter
import com.rendalio.android.pro.R
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_withdraw_record.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyWithdrawRecordActivity : BaseActivity() {

    private var adapter: MyWithdrawAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Filled in onCreate; loadPage depends on it, so injection has to happen before initView runs.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Sent as a "userName" filter only when it is non-null and non-empty; otherwise the request
     * leaves the key out.
     */
    private var userName:String?=null
    override fun getLayout(): Int {
        return R.layout.activity_my_withdraw_record
    }

    override fun isRegisterEventBus(): Boolean = true
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_send.layoutManager = this.layoutManager
        adapter = MyWithdrawAdapter(R.layout.item_withdraw_record)
        // Shown while the adapter holds no rows, with its tv_publish child hidden.
        adapter?.setEmptyView(R.layout.layout_nothing, rv_send)
        adapter?.emptyView?.findViewById<TextView>(R.id.tv_publish)?.visibility = View.GONE
        rv_send.adapter = adapter

        adapter?.setOnItemChildClickListener { _, view, _ ->
            view.id
        }

        // 加载更多
        adapter?.setEnableLoadMore(false)
        // Load-more stays off until a full first page arrives, then triggers PAGE_ROW - 4 items
        // before the end of the list.
        adapter?.setPreLoadNumber(PAGE_ROW - 4)
        // page is incremented before the request; the error handler in loadPage undoes this so a
        // retry asks for the same page.
        adapter?.setOnLoadMoreListener({
            page += 1
            loadPage(page)
        }, rv_send)
    }

    /**
     * Holds the most recently requested page number, 1-based.
     */
    private var page: Int = 1


    fun initStatusBar() {
        AccountManager.getAccount()
    }

    fun initView() {
        tv_title_middle.setText("提现记录")
        iv_title_left.setOnClickListener {
            finish()
        }
        tv_title_right.visibility = View.GONE
        initStatusBar()
        initRecyclerView()

        refresh()
    }

    private fun refresh() {
        // Resetting page to 1 before the request makes the success handler replace the rows
        // instead of appending.
        page = 1
        loadPage(page)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles results from request code 26 by resolving a file path for each selected item's
        // content URI.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            val result = data ?: return
            val items = Matisse.obtainResult(result) ?: return
            for (item in items) {
                PathUtils.getPath(this@MyWithdrawRecordActivity, item.contentUri)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(info: AccountInfoHolder) {


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because initView triggers the first request through
        // dataManager.
        activityComponent().inject(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun loadPage(curPage: Int) {

        val requestParams = JsonObject()
        requestParams.addProperty("curPage", curPage)
        requestParams.addProperty("pageSize", PAGE_ROW)
        userName?.let {
            if (it.isNotEmpty()){
                requestParams.addProperty("userName", it)
            }
        }

        // The callback branches on the page field, not on curPage, to pick replace or append.
        dataManager.post(ApiEndpoints.url("withdraw/list"), requestParams)
                .subscribe(Consumer<JsonObject> { requestParams ->
                    try {
                        val result = JsonUtils.parseBaseModelList(requestParams, WithdrawRecordModel::class.java)
                        result?.code?.let {
                            if (it == 200) {

                                val list = result.result
                                if (page == 1) {
                                    if ((list?.size ?: 0) > 0) {
                                        // An empty first page skips setNewData and only turns
                                        // load-more off.
                                        adapter?.setNewData(list)
                                        // A short page is treated as the last one. For example,
                                        // with PAGE_ROW at 20, a page of 12 rows disables
                                        // load-more.
                                        if ((list?.size ?: 0) < PAGE_ROW) {
                                            adapter?.setEnableLoadMore(false)
                                        } else {
                                            adapter?.setEnableLoadMore(true)
                                        }
                                    } else {
                                        adapter?.setEnableLoadMore(false)
                                    }
                                } else {
                                    if ((list?.size ?: 0) > 0) {
                                        list?.let { adapter?.addData(it) }
                                        if ((list?.size ?: 0) < PAGE_ROW) {
                                            adapter?.setEnableLoadMore(false)
                                        } else {
                                            adapter?.setEnableLoadMore(true)
                                            // The loading footer is released only after a full
                                            // page, so scrolling can request the next one.
                                            adapter?.loadMoreComplete()
                                        }
                                    } else {
                                        // An empty later page ends paging.
                                        adapter?.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A parse failure is only printed, and the list and page stay as they
                        // were.
                        e.printStackTrace()
                    }
                }, Consumer<Throwable> {
                    // Rolls back only when the failed request was past page 1 and is still the
                    // latest one. For example, if page 3 fails, page becomes 2, and the next
                    // load-more requests page 3 again.
                    if (curPage > 1 && page == curPage) {
                        page = curPage - 1
                        adapter?.loadMoreFail()
                    }
                })

    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyWithdrawRecordActivity::class.java))

        }

    }
}
