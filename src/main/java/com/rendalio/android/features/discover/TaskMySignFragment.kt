/*
 * Shows a paged list of party tasks from the party-task/queryPage endpoint, filtered by type "1"
 * and subType 2, in a RecyclerView inside a SmartRefreshLayout with a StatePageView placeholder.
 * onViewCreated injects dataManager first, because loadTaskList needs it, then wires the views in
 * initViews and requests the current page. Pull-to-refresh goes through resetAndLoad, which sets
 * page back to 1. Load-more and the placeholder click call loadTaskList directly, so they continue
 * from whatever page holds. The page field is the only paging state: a full page of results
 * advances it, so the next call fetches and appends the following page.
 */
package com.rendalio.android.features.discover

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.rendalio.android.R
import app.api.ApiEndpoints
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.task.TaskRegistrationBean
import app.net.factory.DataManager
import com.rendalio.android.features.discover.adapter.TaskRegistrationAdapter
import app.helper.JsonUtils
import com.rendalio.android.widget.statepage.StatePageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.functions.Consumer
import javax.inject.Inject

class TaskMySignFragment : BaseFragment() {
    override fun getLayoutId(): Int
        = com.rendalio.android.pro.R.layout.fragment_task_my_sign
    @Inject
    lateinit var dataManager: DataManager
    private var adapter: TaskRegistrationAdapter? = null
    /**
     * Page number sent as curPage, starting at 1; it advances only after a response with at least
     * pageSize items and returns to 1 only through resetAndLoad.
     */
    private var page = 1
    override var pageSize = 20

    private fun loadTaskList(){
        val params = JsonObject()
        // The page number is captured before the request, so the response decides between
        // replacing and appending, and picks the next page, from the page actually requested, even
        // if page changes before the reply arrives.
        val requestPage = page
        params.addProperty("curPage", requestPage)
        params.addProperty("pageSize", pageSize)
        params.addProperty("type", "1")
        params.addProperty("subType", 2)
        dataManager.post(ApiEndpoints.url("party-task/queryPage"), params)
            .subscribe(Consumer<JsonObject> {
                // Runs before parsing so that both the refresh and the load-more spinners stop on
                // every response, including a non-200 one.
                finishRefreshing()
                showPageState(4080)
                val baseModel =
                    JsonUtils.parseBaseModelList<TaskRegistrationBean>(
                        it, TaskRegistrationBean::class.java)
                if (baseModel?.code == 200) {
                    // A null result counts as an empty list below; on page 1 that shows the empty
                    // state.
                    val taskList = (baseModel.result as List<TaskRegistrationBean>?)
                    if (requestPage == 1) {
                        if (taskList != null && taskList.size > 0) {
                            adapter?.setNewData(taskList)
                        } else {
                            // empty first page
                            showPageState(4083)
                        }
                    } else {
                        if (taskList != null && taskList.size > 0) {
                            adapter?.addData(taskList)
                        }
                    }
                    // A full page suggests more data. With pageSize 20, 20 items from page 2
                    // enable load-more and set page to 3, while 19 or fewer items, or a null list,
                    // disable it and leave page unchanged.
                    if ((taskList?.size ?: 0) >= pageSize) {
                        view?.findViewById<SmartRefreshLayout>(R.id.srl_task)?.setEnableLoadMore(true)
                        page = requestPage + 1
                    } else {
                        view?.findViewById<SmartRefreshLayout>(R.id.srl_task)?.setEnableLoadMore(false)
                    }
                } else {
                    // request failed
                    showPageState(4082)
                }
            }, Consumer<Throwable> {
                // A network or stream error stops the spinners and shows the same state as a
                // non-200 response.
                finishRefreshing()
                showPageState(4082)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentComponent.inject(this)
        initViews()
        loadTaskList()
    }

    private fun initViews(){
        val spvTask = requireView().findViewById<StatePageView>(R.id.spv_task)
        showPlaceholder(
            spvTask,
            "这里空空如也…",
            jiguang.chat.R.color.c_1d1a1a,
            View.OnClickListener {
                loadTaskList()
            })
        // autoRefresh starts the refresh animation; the listener registered next maps refresh to
        // resetAndLoad and load-more to loadTaskList.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                resetAndLoad()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadTaskList()
            }

        })
        adapter = TaskRegistrationAdapter(com.rendalio.android.pro.R.layout.item_task_registration)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_task).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_task).adapter = adapter
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // If the item or its id is missing, 0 is passed instead, and likewise for pushId.
                val taskId: Int = (this@TaskMySignFragment.adapter?.getItem(position) as TaskRegistrationBean?)?.id ?: 0
                val pushId: Int = (this@TaskMySignFragment.adapter?.getItem(position) as TaskRegistrationBean?)?.pushId ?: 0
                TaskDetailActivity.start(context!!, taskId, pushId)
            }
        })
    }

    private fun resetAndLoad() {
        page = 1
        loadTaskList()
    }

    private fun finishRefreshing() {
        // Returns early when there is no view, since requireView below would throw once the view
        // is gone.
        if (view?.findViewById<SmartRefreshLayout>(R.id.srl_task) == null) {
            return
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).finishRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
