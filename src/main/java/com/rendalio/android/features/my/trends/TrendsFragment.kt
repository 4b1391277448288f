/*
 * Shows a two-column grid of content items fetched through TrendsPresenter in JSON requests
 * carrying curPage, pageSize and, when set, userName. onViewCreated injects and attaches the
 * presenter, builds the RecyclerView and calls refresh, and the presenter answers through
 * showContentList and showDeleteResult. The fields currentPage and offset, set by refresh,
 * loadMore and the load-more listener, decide whether a response replaces the list or is appended
 * to it. When scrolling stops, the first item whose video player is almost fully on screen is
 * started. A PublishProgressHolder event with status 3 reloads from page 1.
 */
package com.rendalio.android.features.my.trends

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.contact.AccountManager
import app.holder.PublishProgressHolder
import app.inject.trends.TrendsPresenter
import app.inject.trends.TrendsView

import com.google.gson.JsonObject

import cn.jzvd.Jzvd

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ContentModel
import com.rendalio.android.features.my.adapter.NewTrendsAdapter
import com.rendalio.android.features.preview.PreviewActivity
import com.rendalio.android.features.publish.PublishActivity
import com.rendalio.android.pro.R
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd

import net.lucode.hackware.magicindicator.buildins.UIUtil

import javax.inject.Inject

import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrendsFragment : BaseFragment(), TrendsView {
    @Inject
    lateinit var trendsPresenter: TrendsPresenter
    override fun getLayoutId(): Int
        = R.layout.fragment_trends
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Created in setupRecyclerView and null before the view exists, so every use goes through a
     * safe call.
     */
    private var adapter: NewTrendsAdapter? = null
    /**
     * With offset, selects how showContentList treats a response: currentPage above 1 with offset
     * 0 appends, and any other combination replaces.
     */
    private var currentPage = 1
    private var offset = 0
    /**
     * Holds the GridLayoutManager, which extends LinearLayoutManager, so scrollToTop can use it.
     */
    private var layoutManager: LinearLayoutManager? = null

    private fun initView() {
        setupRecyclerView()
        refresh()
    }

    /**
     * Null or empty means no user filter: the adapter is built as public, the publish prompt is
     * shown and requests carry no userName.
     */
    private var userName: String? = null
    private fun setupRecyclerView() {
        val gridLayoutManager = GridLayoutManager(activity, 2)
        layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_publish).layoutManager = gridLayoutManager
        val isPublic = userName.isNullOrEmpty()
        adapter = NewTrendsAdapter(R.layout.item_my_publish_new,isPublic,object : MyJzvdStd.OnJzvdClickListener{
            override fun onViewClick(position: Int) {
                val data = adapter?.data?.get(position)
                data?.let{
                    PreviewActivity.start(requireContext(),it)
                }
            }
        })
        adapter?.setEmptyView(R.layout.layout_nothing, requireView().findViewById<RecyclerView>(R.id.rv_publish))
        val tvNoTrends = adapter?.emptyView?.findViewById<TextView>(R.id.tv_publish)
        // The empty view's publish prompt is visible only when no user name is set.
        if (!userName.isNullOrEmpty()) {
            tvNoTrends?.visibility = View.GONE
        } else {
            tvNoTrends?.visibility = View.VISIBLE
        }
        tvNoTrends?.setOnClickListener {
            PublishActivity.start(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.rv_publish).adapter = adapter
        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_delete -> {
                    val contentModel = this.adapter?.data?.get(position)
                    contentModel?.let {
                        val articleId = this.adapter?.data?.get(position)?.let { it1 -> it1.id }
                        // The row position goes with the request so showDeleteResult can remove
                        // the same row once the server answers.
                        trendsPresenter.deleteTrend(articleId.toString(), position)
                    }
                }
                R.id.iv_cover -> {
                    val contentModel = this@TrendsFragment.adapter?.data?.get(position)
                    contentModel?.let {
                        PreviewActivity.start(requireContext(), contentModel)
                    }
                }
            }
        }
        // Load-more starts off; showContentList turns it on only after a response with at least
        // pageSize items.
        adapter?.setEnableLoadMore(false)
        adapter?.setPreLoadNumber(pageSize - 4)
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Setting offset to 0 with currentPage above 1 makes showContentList append the
            // result, e.g. the next trigger moves from page 2 to page 3.
            offset = 0
            currentPage += 1
            loadPage(currentPage)
        }, requireView().findViewById<RecyclerView>(R.id.rv_publish))
        requireView().findViewById<RecyclerView>(R.id.rv_publish).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast succeeds because the grid manager is a LinearLayoutManager; these
                // positions feed playVisibleVideo.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                when (newState) {
                    // Playback is re-evaluated only once scrolling has come to rest.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //滑动停止
                        playVisibleVideo(recyclerView)
                    }
                }
            }
        })
    }

    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentComponent.inject(this)
        // Attached before initView, because refresh sends a request whose result comes back to
        // this view; detachView in onDestroyView pairs with it.
        trendsPresenter.attachView(this)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trendsPresenter.detachView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: PublishProgressHolder?) {
        event?.let {
            val progressModel = event.value
            progressModel?.let {
                // Only status 3 triggers the reload; other statuses and null values are ignored.
                if (it.status == 3) {
                    refresh()
                }
            }
        }
    }

    override fun hideLoading() {
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e(
                "TrendFragment",
                "onPause"
        )
        // Pauses the current video player while the fragment is paused.
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e(
                "TrendFragment",
                "onResume"
        )
    }


    fun refresh() {
        // Resets paging so the page-1 response replaces the whole list.
        currentPage = 1
        offset = 0
        loadPage(currentPage)
    }

    fun loadMore() {
        // Asks for page 1 covering every page loaded so far, e.g. currentPage 2 and pageSize 10
        // request 20 items; offset is nonzero, so the result replaces the list.
        offset = currentPage * pageSize
        loadPageWithSize(1, offset)
    }


    fun scrollToTop() {
        layoutManager?.scrollToPosition(0)
    }

    override fun showDeleteResult(
        result: BaseModel<*>?,
        position: Int
    ) {
        // Only code 200 removes the row; any other result, including null, shows the failure
        // toast.
        if (result?.code == 200) {
            adapter?.remove(position)
        } else {
            showToast("删除失败")
        }
    }

    private fun loadPage(pageNo: Int) {
        val requestParams = JsonObject()
        requestParams.addProperty("curPage", pageNo)
        requestParams.addProperty("pageSize", pageSize)
        
        if (!userName.isNullOrEmpty()) {
            requestParams.addProperty("userName", userName)
        }
        trendsPresenter.loadTrendList(requestParams)
    }
    override fun showContentList(result: BaseModel<List<ContentModel>>?) {

        val code = result?.code
        // Null or non-200 responses are dropped, and the list and load-more state stay as they
        // were.
        if (result == null || code != 200) return
        val resultList = result.result
        val currSize = resultList?.size ?: 0
        if (currentPage != 1 && offset == 0) {
            // next page appended to the list
            if (currSize > 0) {
                resultList?.let { adapter?.addData(it) }
                // A page shorter than pageSize means nothing follows, so load-more stays off; a
                // full page re-enables it and ends the current load-more.
                if (currSize < pageSize) {
                    adapter?.setEnableLoadMore(false)
                } else {
                    adapter?.setEnableLoadMore(true)
                    adapter?.loadMoreComplete()
                }
            } else {
                // An empty next page ends load-more through loadMoreEnd(true).
                adapter?.loadMoreEnd(true)
            }
        } else if (currSize > 0) {
            // first page replaces the list and sets the account's share url
            val it = AccountManager.getAccount()
            if (it != null) {
                it.shareUrl = resultList?.get(0)?.imgList?.firstOrNull()?.href
            }
            AccountManager.saveAccount(it)
            adapter?.setNewData(resultList)
            if (currSize < pageSize) {
                adapter?.setEnableLoadMore(false)
            } else {
                adapter?.setEnableLoadMore(true)
            }
        } else {
            // An empty replacement sets no new data and only turns load-more off.
            adapter?.setEnableLoadMore(false)
        }
    }

    /**
     * Builds the same request as loadPage, but the caller chooses the page size.
     */
    private fun loadPageWithSize(
        pageNo: Int,
        size: Int
    ) {
        val requestParams = JsonObject()
        requestParams.addProperty("curPage", pageNo)
        requestParams.addProperty("pageSize", size)
        
        if (!userName.isNullOrEmpty()) {
            requestParams.addProperty("userName", userName)
        }
        trendsPresenter.loadTrendList(requestParams)
    }

    /**
     * Later requests read the new value, but the adapter mode and empty-view prompt are fixed when
     * setupRecyclerView runs.
     */
    fun setUserName(mUser: String?) {
        this.userName = mUser
    }

    //播放可见的视频，不可见的停止播放
    private fun playVisibleVideo(mRecyclerView: RecyclerView?) {

        try {
            // When both recorded positions are 0, the first child's player is started if its state
            // is 0 or 5.
            if (firstVisiblePosition == 0 && lastVisiblePosition == 0) {
                if (mRecyclerView?.getChildAt(0) != null) {
                    val jzvdStd = mRecyclerView.getChildAt(0).findViewById<MyJzvdStd>(R.id.jzvdStd)
                    if (jzvdStd != null) {
                        if (jzvdStd.state == 0 || jzvdStd.state == 5) {
                            jzvdStd.startVideo()
                        }
                    }
                }
            }
            if (lastVisiblePosition >= 0) {
                // Children are checked in layout order: a child without a player, or one clipped
                // by more than 24dp at the top or bottom, releases all videos, and the first child
                // that passes starts its player and ends the loop.
                for (j in 0 until (mRecyclerView?.childCount ?: 0)) {
                    val itemView = mRecyclerView?.getChildAt(j)
                    if (itemView == null) break
                    val jzvdStd_one = itemView.findViewById<MyJzvdStd>(R.id.jzvdStd)
                    if (jzvdStd_one != null) {
                        val rect = Rect()
                        itemView.getLocalVisibleRect(rect)
                        val rangeHeight = itemView.height
                        // An item counts as shown only when its visible rect is clipped at the top
                        // or bottom by no more than UIUtil.dip2px(context, 24.0); otherwise every player
                        // is released.
                        if (rect.top > UIUtil.dip2px(context, 24.0) || rect.bottom < rangeHeight - UIUtil.dip2px(
                                context,
                                24.0
                            )
                        ) {
                            Jzvd.releaseAllVideos()
                        } else {
                            if (jzvdStd_one.state == 0
                                || jzvdStd_one.state == 5
                            ) {
                                jzvdStd_one.startVideo()
                            }
                            break
                        }
                    } else {
                        Jzvd.releaseAllVideos()
                    }
                    // The loop also stops at the child index equal to lastVisiblePosition.
                    if (j == lastVisiblePosition)
                        break
                }
            }
        } catch (e: Throwable) {
            // Any error during this pass is only printed, so scrolling never crashes the fragment
            // here.
            e.printStackTrace()
        }

    }

}
