/*
 * Shows a paged list of invite records in a RecyclerView, fetched through InviteListPresenter.
 * onViewCreated injects the presenter, attaches this fragment, then builds the adapter and
 * requests page 1; onDestroyView detaches it. loadPage sends curPage, pageSize and, when set,
 * userName, and onInviteList replaces the rows for page 1 or appends them for later pages.
 * Load-more is enabled only while pages come back full. The load-more listener, reloadData and the
 * result callback all share currentPage.
 */
package com.rendalio.android.features.my.invite

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.InviteIsLoginModel
import app.holder.PublishProgressHolder
import app.account.list.InviteListPresenter
import app.account.list.InviteListView
import com.rendalio.android.features.my.adapter.IsInviteAdapter
import com.rendalio.android.pro.R
import javax.inject.Inject
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils
import kotlinx.android.synthetic.main.fragment_is_invite.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IsInviteFragment : BaseFragment(), InviteListView {
    private var adapter: IsInviteAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var userName: String? = null //	否	string	搜索用户名

    override fun getLayoutId(): Int {
        return R.layout.fragment_is_invite
    }

    @Inject lateinit var isInvitePresenter: InviteListPresenter

    //页索引
    private var currentPage = 1

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    object ItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            when (view.id) {
            }
        }
    }


    private fun initView() {
        initAdapter()
        reloadData()
    }

    private fun initAdapter() {
        //创建默认的线性LayoutManager
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_publish.layoutManager = layoutManager
        // Each row is bound by IsInviteAdapter using the item_my_is_invite layout.
        adapter = IsInviteAdapter(R.layout.item_my_is_invite)
        adapter?.setEmptyView(R.layout.layout_nothing, rv_publish)
        (adapter?.emptyView?.findViewById<TextView>(R.id.tv_publish))?.visibility = View.GONE
        rv_publish.adapter = adapter
        adapter?.onItemChildClickListener = ItemChildClickListener
        // Load-more stays off until a full first page arrives in onInviteList.
        adapter?.setEnableLoadMore(false)
        // Preloading begins this many rows before the end of the list.
        adapter?.setPreLoadNumber(pageSize - 4)
        // currentPage is advanced before the request, so onInviteList sees the new page number and
        // appends.
        adapter?.setOnLoadMoreListener({
            //加载下一页数据
            currentPage++
            loadPage(currentPage)
        }, rv_publish)
    }

    private fun reloadData() {
        // Page 1 makes onInviteList replace the rows instead of appending.
        currentPage = 1
        loadPage(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInvitePresenter.detachView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: PublishProgressHolder?) {
        // Only a non-null value whose status is 3 reloads from page 1.
        holder?.value?.run {
            if (this.status == 3) {
                reloadData()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e("TrendFragment", "onPause")
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e("TrendFragment", "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must be injected and attached before initView, which requests page 1
        // through it.
        fragmentComponent.inject(this)
        isInvitePresenter.attachView(this)
        initView()
    }

    /**
     * 加载当前页数据
     *
     * @param page 页索引
     */
    private fun loadPage(page: Int) {
        val params = JsonObject()
        params.addProperty("curPage", page)
        params.addProperty("pageSize", pageSize)
        // The userName key is sent only for a non-empty name.
        if (userName.isNullOrEmpty().not()) {
            params.addProperty("userName", userName)
        }
        isInvitePresenter.getInviteList(params)
    }

    override fun onInviteList(model: BaseModel<List<InviteIsLoginModel>>) {
        // A null model or any code other than 200 leaves both the rows and currentPage unchanged.
        if (model?.code != null && model?.code == 200) {
            var data = model?.result
            if (currentPage == 1) {
                // With a page size of 10: a first page of 10 enables load-more, 7 disables it, and
                // 0 disables it while keeping the current rows.
                if ((data?.size ?: 0) > 0) {
                    adapter?.setNewData(data)
                    //一般而言有分页的都需要判断当前页的数据是否满足请求数量
                    if ((data?.size ?: 0) < pageSize) {
                        adapter?.setEnableLoadMore(false)
                    } else {
                        adapter?.setEnableLoadMore(true)
                    }
                } else {
                    adapter?.setEnableLoadMore(false)
                }
            } else {
                if ((data?.size ?: 0) > 0) {
                    // data is non-null here because its size was checked above.
                    adapter?.addData(data!!)
                    //一般而言有分页的都需要判断当前页的数据是否满足请求数量
                    if ((data?.size ?: 0) < pageSize) {
                        adapter?.setEnableLoadMore(false)
                    } else {
                        adapter?.setEnableLoadMore(true)
                        // loadMoreComplete is reached only when a later page comes back full; a
                        // short page turns load-more off instead.
                        adapter?.loadMoreComplete()
                    }
                } else {
                    // An empty later page ends load-more, with the end footer hidden.
                    adapter?.loadMoreEnd(true)
                }
            }
        }
    }

    override fun hideLoading() {
    }
}
