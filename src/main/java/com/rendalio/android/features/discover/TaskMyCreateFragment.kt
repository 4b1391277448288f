/*
 * Shows a paged list of tasks from the party-task/queryPage endpoint, requested with type "1" and
 * subType 1, and opens TaskDetailActivity when a row is tapped. refresh() resets page to 1,
 * load-more requests the page advanced by the last full response, and a response whose captured
 * page no longer matches page is dropped after the spinner is stopped. A failed request or a
 * non-200 code shows the error state, and an empty first page shows the empty state.
 */
package com.rendalio.android.features.discover

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiEndpoints
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.task.TaskRegistrationBean
import com.rendalio.android.features.discover.adapter.TaskRegistrationAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.net.factory.DataManager

import io.reactivex.functions.Consumer
import javax.inject.Inject

import jiguang.chat.R as RD

class TaskMyCreateFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return com.rendalio.android.pro.R.layout.fragment_task_my_create
    }

    @Inject
    lateinit var dataManager: DataManager

    private var adapter: TaskRegistrationAdapter? = null

    /**
     * Next page to request; refresh(), load-more and the stale-response check in
     * loadCreatedTasks() all share it.
     */
    var page = 1

    override var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dataManager is lateinit, so injection has to happen before loadCreatedTasks() reads it.
        fragmentComponent.inject(this)

        initViews()

        loadCreatedTasks()
    }

    private fun initViews() {
        showPlaceholder(requireView().findViewById(R.id.spv_task), "这里空空如也…",
                RD.color.c_1d1a1a, View.OnClickListener { loadCreatedTasks() }
        )

        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {

                    override fun onLoadMore(refreshlayout: RefreshLayout) {
                        loadCreatedTasks()
                    }
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        refresh()
                    }
                }
        )

        adapter = TaskRegistrationAdapter(com.rendalio.android.pro.R.layout.item_task_registration)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_task).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_task).adapter = adapter

        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Passes the row's id and pushId, each falling back to 0 when the item or its
                // value is null; context!! throws if the fragment is detached when the click
                // arrives.
                TaskDetailActivity.start(context!!, adapter?.getItem(position)?.id ?: 0, adapter?.getItem(position)?.pushId ?: 0)
            }
        }

    }

    private fun refresh() {
        page = 1
        loadCreatedTasks()
    }

    private fun loadCreatedTasks() {
        // Captured so the response can be compared with page when it returns; curPage is read from
        // page at the same moment, so both hold the same number.
        val requestedPage = page
        val params = JsonObject()
        params.addProperty("curPage", page)
        params.addProperty("pageSize", pageSize)
        // type is sent as the string "1" while subType is sent as the number 1.
        params.addProperty("type", "1")
        params.addProperty("subType", 1)
        dataManager.post(ApiEndpoints.url("party-task/queryPage"), params)
                .subscribe(Consumer { responseJson ->

                    finishRefreshing()
                    if (requestedPage != page) return@Consumer
                    // page states: 4080 content, 4082 error, 4083 empty
                    showPageState(4080)
                    val model: BaseModel<List<TaskRegistrationBean>>? = JsonUtils.parseBaseModelList(responseJson, TaskRegistrationBean::class.java)

                    if (model?.code == null || model.code != 200) {
                        showPageState(4082)
                        return@Consumer
                    }

                    val data: List<TaskRegistrationBean>? = model.result
                    // The first page replaces the rows or, if empty, shows the empty state; later
                    // pages are appended.
                    if (page == 1) {
                        if (data?.isNotEmpty() == true) {
                            adapter?.setNewData(data)
                        } else {
                            showPageState(4083)
                        }
                    } else {
                        if (data?.isNotEmpty() == true) {
                            adapter?.addData(data)
                        }
                    }

                    // With pageSize 20, a full 20-item page turns load-more on and advances page;
                    // anything shorter, including an empty or null result, turns it off and leaves
                    // page unchanged.
                    if ((data?.size
                                    ?: 0) >= pageSize) {
                        view?.findViewById<SmartRefreshLayout>(R.id.srl_task)?.setEnableLoadMore(true)
                        page++
                    } else {
                        view?.findViewById<SmartRefreshLayout>(R.id.srl_task)?.setEnableLoadMore(false)
                    }
                }, Consumer {
                    finishRefreshing()
                    showPageState(4082)
                })
    }

    fun finishRefreshing() {
        // Network callbacks can arrive after the view is gone; this check keeps requireView() from
        // throwing.
        if (view?.findViewById<SmartRefreshLayout>(R.id.srl_task) == null) return
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).finishRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
