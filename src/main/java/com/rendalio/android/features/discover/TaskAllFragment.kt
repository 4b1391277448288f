/*
 * Loads a paged list of task entries from the party-task/queryPage endpoint and shows it in a
 * pull-to-refresh RecyclerView. One page counter is shared by every path: refresh resets it to 1,
 * load-more and retry reuse it, and only a successful full page advances it. A reply replaces the
 * list on page 1 or appends on later pages, and switches the placeholder state through
 * showPageState. dataManager is injected in onViewCreated before the first request.
 */
package com.rendalio.android.features.discover

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.rendalio.android.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.task.TaskRegistrationBean
import com.rendalio.android.features.discover.adapter.TaskRegistrationAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_task_all.*

/**
 *@ClassName TaskAllFragment
 *@Description 我的任务-全部
 **/
class TaskAllFragment: BaseFragment() {
    // Set by fragmentComponent().inject in onViewCreated; reading it earlier throws.
    lateinit var dataManager: DataManager

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_all
    }
    private var adapter : TaskRegistrationAdapter?=null
    //页码
    var page = 1
    /**
     * 每页的数量
     */
    val pageSize4 = 20
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentComponent().inject(this)
        setupViews()
        loadTasks()
    }

    private fun setupViews(){
        // The placeholder's retry action reloads the current page without resetting the counter.
        showPlaceholder(spv_task, "这里空空如也…", R.color.c_1d1a1a){
            loadTasks()
        }

        srl_task.autoRefresh()
        srl_task.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadTasks()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                resetAndLoad()
            }
        })
        // Item clicks, registered below, open TaskDetailActivity with the entry's id and pushId,
        // each falling back to 0 when the item or field is null.
        adapter= TaskRegistrationAdapter(R.layout.item_task_registration)
        val layoutManager= LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        rv_task.layoutManager=layoutManager//设置布局管理器
        rv_task.adapter=adapter//设置适配器
        //点击事件监听
        adapter?.setOnItemClickListener { _, _, position ->
            TaskDetailActivity.start(context!!,
                adapter?.getItem(position)?.id?:0,
                adapter?.getItem(position)?.pushId?:0)
        }

    }

    /**
     * 重置页码并加载数据
     */
    private fun resetAndLoad() {
        page = 1
        loadTasks()
    }


    /**
     * 关闭列表刷新/加载更多
     */
    fun hideRefreshing() {
        // Kotlin synthetics yield null once the fragment's view is gone, so a reply arriving after
        // that returns here instead of touching a missing layout.
        if(srl_task == null){
            return
        }
        srl_task.finishLoadMore()
        srl_task.finishRefresh()
    }


    private fun loadTasks(){
        // The page number is captured at send time so the reply can be checked against the counter
        // when it arrives.
        val requestedPage = page
        val params = JsonObject()
        params.addProperty("curPage", requestedPage)
        params.addProperty("pageSize", pageSize4)
        params.addProperty("type", "1")
        dataManager.post(ApiEndpoints.url("party-task/queryPage"),params).subscribe({
            hideRefreshing()
            // A reply for a page that is no longer the next one (a second page-1 request, or one
            // sent before a refresh) is dropped.
            if (requestedPage != page) return@subscribe
            showPageState(4080)
            var taskList: List<TaskRegistrationBean>? = null
            val baseModels = JsonUtils.parseBaseModelList(it,
                TaskRegistrationBean::class.java)
            // Any code other than 200 shows state 4082 and leaves page unchanged, so a retry asks
            // for the same page again.
            if (baseModels?.code == 200) {
                taskList = baseModels.result as List<TaskRegistrationBean>?
                if (page == 1) { //第一页
                    if (taskList != null && taskList.isNotEmpty()) {
                        adapter?.setNewData(taskList)
                    } else { //空数据
                        showPageState(4083)
                    }
                } else {
                    if (taskList != null && taskList.isNotEmpty()) {
                        adapter?.addData(taskList)
                    }
                }
                // With pageSize4 = 20: a reply of 20 items enables load-more and moves page from 1
                // to 2; a reply of 13 items disables load-more and leaves page at 1.
                if ((taskList?.size ?: 0) >= pageSize4) { //还可以加载
                    srl_task?.setEnableLoadMore(true)
                    page++
                } else { //无更多
                    srl_task?.setEnableLoadMore(false)
                }
            } else { //错误
                showPageState(4082)
            }

        },{
            // A failed request stops the spinners and shows the same state as a non-200 reply,
            // again without moving the page counter.
            hideRefreshing()
            showPageState(4082)
        })
    }

}
