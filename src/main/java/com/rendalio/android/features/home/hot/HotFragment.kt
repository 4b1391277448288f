/*
 * Shows a two-column grid of users for one category, loaded page by page through UserPresenter and
 * drawn by HotAdapter, and auto-plays the video in the first visible cell. loadPage sends the
 * request, and the presenter answers through showUsers and hideLoading, which fill the adapter and
 * stop the spinners. Load-more advances page, and failed responses roll it back. Playback depends
 * on playingPos and on the visible range recorded while scrolling. The shared PlayCounter.instance
 * counters decide on resume whether to continue the paused video or restart autoplay.
 */
package com.rendalio.android.features.home.hot

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.factory.DataManager
import app.dialog2.GiftDialog
import app.home.users.UserPresenter
import app.home.users.UserView
import app.common.core.playback.PlayCounter
import app.util.Logger
import com.google.gson.JsonObject
import cn.jzvd.Jzvd
import com.rendalio.android.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.HomeUserModel
import com.rendalio.android.features.details.HotDetailActivity
import com.rendalio.android.features.friend.AddFriendActivity
import com.rendalio.android.features.home.hot.adapter.HotAdapter
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd
import jiguang.chat.activity.ChatActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_hot.*

class HotFragment : BaseFragment(), UserView {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var hotPresenter: UserPresenter

    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: HotAdapter? = null

    private var category = "最新"
    private var sex = 2
    private var page = 1

    private var firstVisiblePos = 0
    private var lastVisiblePos = 0

    // -1 marks that no position has been claimed, so the next autoPlayVideo call never returns
    // early on it.
    private var playingPos = -1

    // Stays true until the first onResume has run refresh. setSex skips refreshing while it is
    // true, because that first refresh will already use the new sex.
    private var firstLoad = true

    companion object {
        const val EXTRA_TEXT = "extra_text"
    }

    override fun getLayoutId(): Int = R.layout.fragment_hot

    override fun onDestroyView() {
        super.onDestroyView()
        hotPresenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        Logger.log("HotFragment", "onPause")
        // A pause counts toward both counters. Together with the matching increment in onResume,
        // one pause/resume of this fragment lifts the active category's counter from 0 to 2.
        PlayCounter.instance.hotCount++
        PlayCounter.instance.latestCount++
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        Logger.log("HotFragment", "onResume")
        PlayCounter.instance.hotCount++
        PlayCounter.instance.latestCount++
        if (firstLoad) {
            refresh()
            firstLoad = false
        } else {
            // Example: the counter was reset to 0 at the last resume, then went to 1 in onPause
            // and to 2 here. That means nothing else touched it, so the paused video continues. If
            // another fragment sharing PlayCounter.instance also paused or resumed, the count
            // exceeds 2 and autoplay starts over.
            if (category == "热门" && PlayCounter.instance.hotCount == 2 || category == "最新" && PlayCounter.instance.latestCount == 2) {
                Jzvd.goOnPlayOnResume()
            } else {
                // Clearing playingPos keeps autoPlayVideo from skipping the current first visible
                // item.
                playingPos = -1
                autoPlayVideo(rv_hot)
            }
        }

        // Only the active category's counter is reset, which sets the baseline for the next
        // pause/resume check.
        if (category == "热门") {
            PlayCounter.instance.hotCount = 0
        } else {
            PlayCounter.instance.latestCount = 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentComponent.inject(this);
        hotPresenter.attachView(this)
        firstLoad = true

        // Replaces the field's initial value; without an argument the category becomes "热门".
        category = arguments?.getString(EXTRA_TEXT) ?: "热门"
        val placeholderView = spv_hot
        // Tapping the placeholder retries from page 1.
        showPlaceholder(placeholderView, "", R.color.c_1d1a1a, View.OnClickListener({
            refresh()
        }))
        initRefresh()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = HotAdapter(R.layout.item_home_hot, object : MyJzvdStd.OnJzvdClickListener {
            override fun onViewClick(pos: Int) {
                openDetail(pos)
            }
        })

        // GridLayoutManager extends LinearLayoutManager, which is why the field type fits and the
        // cast in onScrolled succeeds.
        layoutManager = GridLayoutManager(activity, 2)
        rv_hot.layoutManager = layoutManager
        rv_hot.adapter = adapter
        rv_hot.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Autoplay runs only once scrolling stops, using the first visible position
                // recorded by onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                firstVisiblePos = manager.findFirstVisibleItemPosition()
                lastVisiblePos = manager.findLastVisibleItemPosition()
            }
        })

        adapter?.setOnItemChildClickListener { _, view, pos ->
            val model = adapter?.data?.get(pos) as HomeUserModel?
            when (view.id) {
                R.id.iv_friend -> {
                    // Friends open a chat keyed by userName, with nickname as the title. Everyone
                    // else goes to the add-friend screen, with an empty name if the model is
                    // missing.
                    if (model?.isFriend == true) {

                        val intent = Intent(context, ChatActivity::class.java).apply {
                            putExtra("conv_title", model?.nickname)
                            putExtra("targetId", model?.userName)
                        }
                        startActivity(intent)
                    } else {
                        AddFriendActivity.start(context!!, model?.userName ?: "")
                    }
                }
                R.id.iv_gift -> GiftDialog(context!!).run {
                    setup(dataManager, model?.userName)
                    show()
                }
            }
        }
        adapter?.setOnItemClickListener { _, _, position ->
            openDetail(position)
        }

        // Load-more stays off until showUsers sees a full first page.
        adapter?.setEnableLoadMore(false)
        // Load-more starts once a row within pageSize - 4 items of the end is bound. With 20 per
        // page, that is 16 rows early.
        adapter?.setPreLoadNumber(pageSize - 4)
        adapter?.setOnLoadMoreListener({
            // page advances before the request. If the request fails, showUsers steps it back so
            // the same page is asked for again.
            page++
            loadPage(page, sex)
        }, rv_hot)
    }

    private fun initRefresh() {
        srl_hot.setEnableLoadMore(false)
        srl_hot.setOnRefreshListener { refresh() }
    }

    private fun refresh() {
        page = 1
        loadPage(page, sex)
    }

    override fun showUsers(user: BaseModel<List<HomeUserModel>>?) {
        val code = user?.code
        // On a non-200 code the page counter is rolled back, never below 1, and page state 4082 is
        // shown.
        if (code != 200) {
            if (page > 1) page--
            showPageState(4082)
        } else {
            val data = user?.result
            // The first page replaces the list. A page shorter than pageSize turns load-more off,
            // and an empty one shows page state 4083.
            if (page == 1) {
                if ((data?.size ?: 0) > 0) {
                    adapter?.setNewData(data)
                    if ((data?.size ?: 0) < pageSize) {
                        adapter?.setEnableLoadMore(false)
                    } else {
                        adapter?.setEnableLoadMore(true)
                    }
                } else {
                    showPageState(4083)
                }
            } else {
                // Later pages append and keep load-more on. A short later page therefore still
                // allows one more request, and that request's empty result ends load-more.
                if ((data?.size ?: 0) > 0) {
                    adapter?.addData(data!!)
                    adapter?.setEnableLoadMore(true)
                } else {
                    adapter?.loadMoreEnd(true)
                }
            }
        }
    }

    private fun openDetail(position: Int) {
        val user = adapter?.data?.get(position) as HomeUserModel?
        HotDetailActivity.start(context!!, user)
    }

    // Stops both the refresh and load-more indicators, even when showUsers took its error path.
    override fun hideLoading() {
        srl_hot.finishRefresh()

        adapter?.loadMoreComplete()
    }

    fun setSex(sex: Int) {
        this.sex = sex
        if (!firstLoad) refresh()
    }

    // The category goes to the presenter separately; the JSON body carries only paging and sex.
    private fun loadPage(curPage: Int, sex: Int) {
        val params = JsonObject()
        params.addProperty("curPage", curPage)
        params.addProperty("pageSize", pageSize)
        params.addProperty("sex", sex)
        hotPresenter.loadUsers(params, category)
    }

    private fun autoPlayVideo(recyclerView: RecyclerView?) {
        Logger.log("HotFragment", "autoPlayVideo")
        try {
            // The same first visible item is never restarted. playingPos is set before the view
            // holder lookup, so a position whose holder was not found is also skipped until the
            // first visible position changes.
            if (firstVisiblePos == playingPos) {
                return
            }
            // Releasing every player first leaves at most one video playing.
            Jzvd.releaseAllVideos()

            playingPos = firstVisiblePos
            val viewHolder: RecyclerView.ViewHolder? = recyclerView?.findViewHolderForAdapterPosition(playingPos)
            if (viewHolder != null) {
                val myJiaoZiVideoPlayer = viewHolder.itemView.findViewById<MyJzvdStd>(R.id.jzvdStd)
                // Only a visible player whose state is 0 or 5 is started; any other state is left
                // as it is.
                if (myJiaoZiVideoPlayer != null && myJiaoZiVideoPlayer.visibility == View.VISIBLE) {
                    // 自动播放
                    if (myJiaoZiVideoPlayer.state == 0 || myJiaoZiVideoPlayer.state == 5) {
                        myJiaoZiVideoPlayer.startVideo()
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable from the player is caught and printed, so the scroll and resume
            // callbacks keep running.
            e.printStackTrace()
        }
    }
}
