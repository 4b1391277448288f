/*
 * Shows a club's activities as a paged list with pull-to-refresh and load-more. onCreate injects
 * dependencies, reads clubId from the intent and builds the UI. After that, the refresh and
 * load-more callbacks and the retry button call loadActivityList. It posts curPage, pageSize and
 * pushId, then replaces or appends adapter data. The page counter is shared state: reload resets
 * it to 1 and a full page advances it. EventBus events either reload the list or close the screen,
 * and onDestroy disposes the latest pending request.
 */
package com.rendalio.android.features.club

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.holder.IntegerHolderB
import app.holder.PageCloseEvent
import app.net.factory.DataManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.club.ClubActivityBean
import com.rendalio.android.features.club.adapter.ActiveAdapter
import com.rendalio.android.pro.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_active_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 部落活动列表
 */

@SuppressLint("CheckResult")
class ActiveListActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    override fun getLayout(): Int = R.layout.activity_active_list
    override fun isRegisterEventBus(): Boolean = true
    /**
     * Stays 0 when the intent has no "clubId"; it is sent as pushId and passed on to the detail
     * screen.
     */
    private var clubId = 0L
    private var adapter: ActiveAdapter? = null
    /**
     * Next page to request; it only advances after a full page arrives.
     */
    var page = 1
    val pageSize = 20
    /**
     * Holds the dispose action for the most recent request only; each new load overwrites it.
     */
    private var cancelLoad: (() -> Unit)? = null


    private fun loadActivityList() {

        val data = JsonObject()
        data.addProperty("curPage", page)
        data.addProperty("pageSize", pageSize)
        data.addProperty("pushId", clubId)
        // Both result handlers stop the refresh and load-more indicators first, so the layout
        // never stays stuck in a loading state.
        val request = dataManager.post(ApiEndpoints.url("clubActivity/queryActivityList"), data)
                .subscribe({
                    finishRefreshing()
                    showPageState(4080)
                    val info = JsonUtils.parseBaseModelList<ClubActivityBean>(it, ClubActivityBean::class.java)
                    //请求响应
                    when (info?.code) {
                        200 -> {
                            val list = info?.result
                            // Page 1 replaces the list, and an empty first page shows an empty
                            // state. Later pages append, and an empty later page leaves the list
                            // as is.
                            if (page == 1) {
                                //更新数据
                                if (list != null && list.size > 0) {
                                    adapter?.setNewData(list)
                                } else {
                                    showPageState(4083)
                                }
                            } else {
                                //累加数据
                                if (list != null && list.size > 0) {
                                    adapter?.addData(list)
                                }
                            }
                            // A full page means more may exist. For example, 20 items with
                            // pageSize 20 keep load-more on and move page from 1 to 2, while 13
                            // items turn load-more off and leave page unchanged.
                            if ((list?.size ?: 0) >= pageSize) {
                                srl_activity.setEnableLoadMore(true)
                                page += 1
                            } else {
                                srl_activity.setEnableLoadMore(false)
                            }

                        }
                        else -> {
                            //其他提示
                            showPageState(4082)
                        }
                    }

                }, {
                    // On failure page is left untouched, so a retry asks for the same page again.
                    finishRefreshing()
                    showPageState(4082)
                })
        cancelLoad = { request.dispose() }
    }

    override fun onDestroy() {
        // Disposing stops a late response from touching views of a destroyed activity.
        cancelLoad?.invoke()
        cancelLoad = null
        super.onDestroy()
    }

    private fun initUI() {

        tv_title_middle.text = "全部活动"
        iv_title_left.setOnClickListener {
            onBackPressed()
        }

        initStatePageView(spv_activity, statusMessage = "这里空空如也…", messageTextColor = jiguang.chat.R.color.c_1d1a1a, retryClick = object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Retry uses the current page value, which is not necessarily 1.
                loadActivityList()
            }
        })
        srl_activity.autoRefresh()
        srl_activity.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                reload()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadActivityList()
            }

        })

        adapter = ActiveAdapter(R.layout.item_active)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_activity.layoutManager = layoutManager
        rv_activity.adapter = adapter
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val info = adapter?.getItem(position) as? ClubActivityBean
            // Only status 1 opens the detail screen; any other status, or a missing item, shows
            // the ended toast.
            if (info?.activityStatus != 1) {
                showToast("活动已结束")
                return@OnItemClickListener
            }
            info?.id?.let { ActiveDetailActivity.start(this, it.toInt(), clubId) }
        }

    }

    fun finishRefreshing() {
        srl_activity.finishLoadMore()
        srl_activity.finishRefresh()
    }

    private fun reload() {
        // Resetting before loading makes the response replace the list instead of appending to it.
        page = 1
        loadActivityList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initUI, because loading uses dataManager.
        activityComponent().inject(this)
        if (intent.hasExtra("clubId")) {
            clubId = intent.getLongExtra("clubId", 0L)
        }
        initUI()
    }

    /**
     *
     * 刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: IntegerHolderB) {
        // The event's contents are ignored; any such event reloads from page 1.
        reload()
    }

    /**
     *
     * 关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: PageCloseEvent) {
        finish()
    }

    companion object
}
