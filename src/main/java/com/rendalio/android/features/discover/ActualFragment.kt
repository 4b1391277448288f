/*
 * Shows a two-column grid ranking list whose data comes from StrengthRankingPresenter. On view
 * creation the fragment is injected, attached to the presenter as its view, builds the grid and
 * asks for the first page. Results come back through onRankingLoaded, which replaces the list or
 * appends to it. The shared page counter decides which: refresh resets it to 1 before loading. An
 * EventBus event with status 3 triggers a refresh, and the presenter is detached again in
 * onDestroyView.
 */
package com.rendalio.android.features.discover

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.JsonObject
import cn.jzvd.Jzvd
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.features.discover.adapter.DiscoverRankAdapter
import com.rendalio.android.features.other.NewOtherActivity
import com.rendalio.android.pro.R
import app.presenter.ranking.StrengthRankingPresenter
import app.presenter.ranking.StrengthRankingView
import app.model.discover.DiscoverRankModel
import app.holder.PublishProgressHolder
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils
import kotlinx.android.synthetic.main.fragment_actual.*
import kotlinx.android.synthetic.main.layout_nothing.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class ActualFragment : BaseFragment(), StrengthRankingView {
    private var adapter: DiscoverRankAdapter? = null
    private var userName: String? = null
    @Inject
    lateinit var actualPresenter: StrengthRankingPresenter
    private var page = 1

    override fun onRankingLoaded(baseModel: BaseModel<List<DiscoverRankModel>>) {
        // Only code 200 changes the list; any other code leaves the current items in place.
        if (baseModel?.code == 200) {
            // Example: after refresh, page is 1, so a result of 5 items replaces the list. A null
            // or empty result clears it and turns off load-more, leaving the empty view.
            if (page == 1) {
                if ((baseModel.result?.size ?: 0) > 0) adapter?.setNewData(baseModel.result)
                else {
                    adapter?.setNewData(ArrayList())
                    adapter?.setEnableLoadMore(false)
                }
            } else {
                // On later pages, a non-empty result is appended and an empty one ends load-more.
                if ((baseModel.result?.size ?: 0) > 0) adapter?.addData(baseModel.result!!)
                else adapter?.loadMoreEnd(true)
            }
        }
    }

    fun initView() {
        setupRecyclerView()
        refresh()
    }

    override fun onRankingFailed() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_actual


    fun loadData(page: Int) {
        val params = JsonObject()
        // The userName filter is added only when it is non-empty; otherwise an empty JsonObject is
        // sent.
        if (!userName.isNullOrEmpty()) {
            params.addProperty("userName", userName)
        }
        actualPresenter.loadStrengthRanking(params)
    }

    fun setupRecyclerView() {
        val layoutManager = object : GridLayoutManager(context, 2) {}
        rv_publish.layoutManager = layoutManager
        adapter = DiscoverRankAdapter(R.layout.item_discover_rank)
        // The empty view reuses layout_nothing with its tv_publish child hidden.
        adapter?.setEmptyView(R.layout.layout_nothing, rv_publish)
        adapter?.emptyView?.tv_publish?.visibility = View.GONE
        rv_publish.adapter = adapter

        adapter?.onItemChildClickListener = ItemChildClickListener
        // Opens NewOtherActivity for the tapped user; context!! requires the fragment to still be
        // attached when the click arrives.
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.data?.get(position)
            if (item != null) {
                NewOtherActivity.start(
                    context!!, adapter?.data?.get(position)?.userName, NewOtherActivity.whomSelf, "", false
                )
            }

        }

        adapter?.setEnableLoadMore(false)
        // With data, position 0 spans both columns and the rest take one each (positions 0,1,2 get
        // spans 2,1,1). With no data every position spans 2, so the empty view fills the width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter?.data?.isNotEmpty() == true) {
                    if (position == 0) 2
                    else 1
                } else 2
            }
        }
    }

    fun refresh() {
        page = 1
        loadData(page)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before attachView and initView, because actualPresenter is lateinit
        // and would throw if read first.
        fragmentComponent.inject(this)
        actualPresenter.attachView(this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e("TrendFragment", "onResume")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e("TrendFragment", "onPause")
        Jzvd.goOnPlayOnPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: PublishProgressHolder?) {
        // Status 3 reloads the list from page 1.
        if (holder?.value?.status == 3) {
            refresh()
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter holds no view after this one is
        // destroyed.
        actualPresenter.detachView()
    }
}
