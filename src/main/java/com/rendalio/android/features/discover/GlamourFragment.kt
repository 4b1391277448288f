/*
 * Shows a charm ranking in a two-column grid whose first entry spans the full width. Loading goes
 * through the injected presenter: onViewCreated injects it, attaches this fragment as its view,
 * then requests page 1. Results arrive in onRankingLoaded, which replaces the list when page is 1
 * and appends otherwise. An EventBus event whose value has status 3 reloads page 1, and the
 * presenter is detached in onDestroyView. Tapping an entry opens that user's profile screen by
 * user name.
 */
package com.rendalio.android.features.discover

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import cn.jzvd.Jzvd
import app.holder.PublishProgressHolder
import app.presenter.ranking.CharmRankingPresenter
import app.presenter.ranking.CharmRankingView
import app.model.discover.DiscoverRankModel
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.features.discover.adapter.DiscoverRankAdapter
import com.rendalio.android.features.other.NewOtherActivity
import com.rendalio.android.pro.R
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils
import kotlinx.android.synthetic.main.fragment_glamour.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class GlamourFragment : BaseFragment(), CharmRankingView {
    private var adapter: DiscoverRankAdapter? = null
    @Inject
    lateinit var glamourPresenter: CharmRankingPresenter
    private var page = 1
    /**
     * When non-empty, this is sent as a "userName" filter; null or empty sends an empty request
     * body.
     */
    var userName: String? = null


    private fun requestPage(page: Int) {
        val map = JsonObject()
        if (!userName.isNullOrEmpty())
            map.addProperty("userName", userName)
        glamourPresenter.loadCharmRanking(map)
    }

    private fun initView() {
        setupRecyclerView()
        refreshFirstPage()
    }

    private fun setupRecyclerView() {
        val gridLayoutManager = object : GridLayoutManager(context, 2) {}
        rv_publish.layoutManager = gridLayoutManager
        adapter = DiscoverRankAdapter(R.layout.item_discover_rank)
        // The shared empty layout is reused with its tv_publish text hidden.
        adapter?.setEmptyView(R.layout.layout_nothing, rv_publish)
        val emptyText = adapter?.emptyView?.findViewById<TextView>(R.id.tv_publish)
        emptyText?.visibility = View.GONE
        rv_publish.adapter = adapter
        adapter?.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                else -> {
                }
            }
        }
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.data?.get(position)?.let {
                // Opens the tapped user's screen; context!! throws if the fragment is no longer
                // attached.
                NewOtherActivity.start(
                    context!!,
                    this.adapter?.data?.get(position)?.userName,
                    NewOtherActivity.whomSelf,
                    "",
                    false
                )
            }
        }
        // Load-more is switched off, so the list only grows through explicit requests.
        adapter?.setEnableLoadMore(false)

        // The first item spans the full row, the rest take one column each
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // While data is empty the span is 2, so the empty view fills the row. Otherwise
                // position 0 gets 2 and, say, position 3 gets 1, so every later row holds two
                // entries.
                return if (adapter?.data.isNullOrEmpty() || position == 0) {
                    2
                } else {
                    1
                }
            }
        })
    }

    /**
     * Resetting page to 1 makes onRankingLoaded replace the list instead of appending.
     */
    fun refreshFirstPage() {
        page = 1
        requestPage(page)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_glamour
    }

    override fun onDestroyView() {
        super.onDestroyView()
        glamourPresenter.detachView()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: PublishProgressHolder?) {
        holder?.value?.let {
            // Only status 3 triggers a reload; other statuses and null values are ignored.
            if (it.status == 3) {
                refreshFirstPage()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e("TrendFragment", "onPause")
        // Pauses any playing video player while the fragment is paused.
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e("TrendFragment", "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection and attachView must run before initView, because initView immediately issues
        // the first request.
        fragmentComponent.inject(this)
        glamourPresenter.attachView(this)
        initView()
    }

    override fun onRankingFailed() {
    }


    override fun onRankingLoaded(model: BaseModel<List<DiscoverRankModel>>) {
        // Responses with any other code leave the current list untouched.
        if (model?.code == 200) {
            val myList = model.result
            if (this.page == 1) {
                if ((myList?.size ?: 0) > 0) {
                    this.adapter?.setNewData(myList)
                } else {
                    // Clearing with null lets the empty view show.
                    this.adapter?.setNewData(null)
                    adapter?.setEnableLoadMore(false)
                }
            } else {
                if ((myList?.size ?: 0) > 0) {
                    adapter?.addData(myList!!)
                } else {
                    // An empty later page marks loading as finished via loadMoreEnd(true).
                    adapter?.loadMoreEnd(true)
                }
            }
        }
    }

}
