/*
 * Shows a paged, pull-to-refresh list of clubs from the "club/queryNew" endpoint, with a
 * placeholder for empty and failed states. onViewCreated, the refresh gesture, the placeholder
 * retry and every IntegerHolderEvent go through resetAndLoad, which sets curPage to 1 before
 * calling loadData. Load-more calls loadData directly, so the request continues from the current
 * curPage. Each response either replaces the list or appends to it, then decides whether another
 * page may be requested. cancelLoad holds the dispose action of the latest request, so only one
 * stays live.
 */
package com.rendalio.android.features.club

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.club.ClubBean
import com.rendalio.android.features.club.adapter.ClubAdapter
import com.rendalio.android.pro.R
import app.api.ApiEndpoints
import app.chat.contact.ContactActions
import app.helper.JsonUtils
import app.holder.IntegerHolderE as IntegerHolderEvent
import app.net.factory.DataManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_new_club.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The value returned by the request chain in loadData is held only through a cancel action, which
 * this lint suppression covers.
 */
@SuppressLint("CheckResult")
class ClubNewFragment : BaseFragment() {
    private var adapter: ClubAdapter? = null
    /**
     * Null before the first load and after the view is destroyed.
     */
    private var cancelLoad: (() -> Unit)? = null
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Next page to request, starting at 1; it advances only after a full page arrives.
     */
    private var curPage: Int = 1
    override var pageSize = 20

    override fun isEventBusEnabled() = true

    override fun onDestroyView() {
        // Disposing before super means no late callback touches the synthetic view references
        // after the view is gone.
        cancelLoad?.invoke()
        cancelLoad = null
        super.onDestroyView()
    }

    private fun loadData() {
        val params = JsonObject()
        params.addProperty("curPage", curPage)
        params.addProperty("pageSize", pageSize)

        // Drops any request still running, so a late load-more page cannot land after a refresh
        // has reset curPage to 1.
        cancelLoad?.invoke()
        val request = dataManager.post(ApiEndpoints.url( "club/queryNew"), params)
            .subscribe({ response ->
                val model = JsonUtils.parseBaseModelList(response, ClubBean::class.java)
                // A missing or non-200 code shows the error state only on page 1; on later pages
                // the loaded items stay visible.
                if (model.code == null || model.code != 200) {
                    finishLoading()
                    if (this.curPage == 1) showPageState(4082)
                    return@subscribe
                }
                val list = model.result
                // An empty page leaves curPage unchanged, and on page 1 shows the empty state.
                if (list == null || list.isEmpty()) {
                    finishLoading()
                    if (curPage == 1) showPageState(4083)
                    return@subscribe
                }
                finishLoading()
                showPageState(4080)
                // Page 1 replaces the adapter data, discarding earlier pages; later pages are
                // appended.
                if (this.curPage == 1) {
                    adapter?.setNewData(list)
                } else if (list.size > 0) {
                    adapter?.addData(list)
                }
                // With pageSize 20, a page of 20 items moves curPage from 1 to 2 and keeps
                // load-more on; a page of 7 turns load-more off as the last page.
                if (list.size >= pageSize) {
                    srl_club.setEnableLoadMore(true)
                    curPage++
                    curPage = curPage
                } else {
                    srl_club.setEnableLoadMore(false)
                }


            }, { throwable ->
                finishLoading()
                // Unlike a bad code, a reported error shows this state whatever page was loading.
                showPageState(4082)
            })
        // Set after subscribing so the next loadData or onDestroyView can cancel this request.
        cancelLoad = { request.dispose() }
    }

    private fun initViews() {
        val pageState = spv_club
        super.showPlaceholder(pageState, "这里空空如也…", jiguang.chat.R.color.c_1d1a1a, View.OnClickListener {
            // empty retry action
            resetAndLoad()
        })

        // setup refresh
        srl_club.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                resetAndLoad()
            }
        })
        adapter = ClubAdapter(R.layout.item_club)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_club.layoutManager = linearLayoutManager
        rv_club.adapter = adapter

        // set onclick
        adapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            val data = adapter?.getItem(position)
            // A missing item falls back to id 0.
            ContactActions.applyToJoinGroup(context,data?.pushId?:0, "申请加入俱乐部 " + data?.name)
        })
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val data = adapter?.getItem(position)
            // Falls back to id 0 and not joined when no item is at the position.
            ClubDetailActivity.launch(activity,data?.pushId?:0,data?.joined?:false)
        })

    }

    // eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: IntegerHolderEvent?) {
        // The event's value is unused; any such event reloads from page 1.
        resetAndLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: loadData reads the lateinit dataManager, which throws if read before it
        // is set.
        fragmentComponent.inject(this)
        initViews()
        resetAndLoad()

    }

    private fun resetAndLoad() {
        curPage = 1
        loadData()
    }

    private fun finishLoading() {
        // Both are closed because loadData serves refresh and load-more alike without tracking
        // which gesture started it.
        srl_club.finishRefresh()
        srl_club.finishLoadMore()
    }

    override fun getLayoutId() = R.layout.fragment_new_club
}
