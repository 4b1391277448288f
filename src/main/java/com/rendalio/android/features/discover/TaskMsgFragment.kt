/*
 * Shows a paged list of task notifications from the party-task-user/queryNotifyPage endpoint,
 * optionally limited to one party, and lets the user reject or add a user or open the task's group
 * chat. Pull-to-refresh goes through refresh(), which resets page to 1, while load-more calls
 * requestPage() with the page already advanced by the last full response. The shared page counter
 * is both the next page to request and the check that drops stale responses, so any reload from
 * the start must set it to 1 before calling requestPage().
 */
package com.rendalio.android.features.discover

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiEndpoints
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rendalio.android.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.task.TaskMsgBean
import com.rendalio.android.features.discover.adapter.TaskMsgAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.net.factory.DataManager

import io.reactivex.functions.Consumer
import javax.inject.Inject

import jiguang.chat.R as RD
import jiguang.chat.activity.ChatActivity
import jiguang.chat.entity.Event
import jiguang.chat.entity.EventType

import org.greenrobot.eventbus.EventBus

/**
 * A partyId of 0 means no party filter, and the partyId parameter is then left out of the request.
 */
class TaskMsgFragment(val partyId: Int = 0) : BaseFragment() {

    override fun getLayoutId(): Int {
        return com.rendalio.android.pro.R.layout.fragment_task_msg
    }

    @Inject
    lateinit var dataManager: DataManager

    private var adapter: TaskMsgAdapter? = null

    /**
     * Next page to request; it is advanced only after a full page arrives, and reset to 1 by
     * refresh() and after a successful operateUser().
     */
    var page = 1

    override var pageSize = 20

    private fun requestPage() {

        val requestedPage = page
        val params = JsonObject()
        params.addProperty("curPage", requestedPage)
        params.addProperty("pageSize", pageSize)
        if (partyId != 0) {
            params.addProperty("partyId", partyId)
        }

        dataManager.post(ApiEndpoints.url("party-task-user/queryNotifyPage"), params)
                .subscribe(Consumer { responseJson ->

                    finishRefreshing()
                    // A response whose page no longer matches was overtaken. For example, if
                    // refresh() sets page to 1 while a page-3 request is in flight, that page-3
                    // result is dropped here rather than appended to the new list, though the
                    // spinner above is still stopped.
                    if (requestedPage != page) return@Consumer
                    // page states: 4080 content, 4082 error, 4083 empty
                    showPageState(4080)
                    val model: BaseModel<List<TaskMsgBean>>? = JsonUtils.parseBaseModelList(responseJson, TaskMsgBean::class.java)

                    // A null model, a missing code or any code other than 200 shows the error
                    // state and leaves the list unchanged.
                    if (model?.code == null || model.code != 200) {
                        showPageState(4082)
                        return@Consumer
                    }

                    val data: List<TaskMsgBean>? = model.result
                    // Page 1 replaces the adapter contents and later pages append; an empty later
                    // page appends nothing and then turns load-more off below.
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

                    // A full page suggests more may follow. With pageSize 20, a page-1 response of
                    // 20 items enables load-more and moves page to 2; a page-2 response of 7 items
                    // is appended, load-more is turned off and page stays 2.
                    if ((data?.size
                                    ?: 0) >= pageSize) {
                        view?.findViewById<SmartRefreshLayout>(R.id.srl_task)?.setEnableLoadMore(true)
                        page++
                    } else {
                        view?.findViewById<SmartRefreshLayout>(R.id.srl_task)?.setEnableLoadMore(false)
                    }
                }, Consumer { _ ->
                    finishRefreshing()
                    showPageState(4082)
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before requestPage() because dataManager is lateinit and reading it
        // earlier throws.
        fragmentComponent.inject(this)

        initViews()

        requestPage()
    }

    private fun initViews() {
        showPlaceholder(requireView().findViewById(R.id.spv_task),
                "这里空空如也…", RD.color.c_1d1a1a,
                View.OnClickListener {
                    requestPage()
                })

        // The listener routes pull-to-refresh through refresh() so paging restarts at 1, and
        // load-more straight to requestPage() so it uses the advanced page.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {

                    override fun onLoadMore(refreshlayout: RefreshLayout) {
                        requestPage()
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        refresh()
                    }
                }
        )

        adapter = TaskMsgAdapter(com.rendalio.android.pro.R.layout.item_task_msg)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_task).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_task).adapter = adapter

        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ -> }


        adapter?.setOnItemChildClickListener { _, view, i ->

            val item: TaskMsgBean? = adapter?.getItem(i)
            item?.let {

                when (view.id) {
                    RD.id.item_reject_btn -> {
                        // Type 1 is sent for the reject button and type 2 for the add button,
                        // together with the item's partyId and userName.
                        operateUser(it.partyId, 1, it.userName)
                    }
                    RD.id.item_add_btn -> {
                        operateUser(it.partyId, 2, it.userName)
                    }
                    com.rendalio.android.pro.R.id.tv_join -> {
                        // The group chat is looked up by the task's pushId. If no local
                        // conversation exists, one is created and announced on the EventBus with
                        // EventType.createConversation before ChatActivity is opened with the
                        // conversation type, task name and group id.
                        var conversation = JMessageClient.getGroupConversation(item.partyTaskVo.pushId.toLong())
                        if (conversation == null) {
                            conversation = Conversation.createGroupConversation(item.partyTaskVo.pushId.toLong())
                            EventBus.getDefault().post(Event.Builder()
                                    .setType(EventType.createConversation)
                                    .setConversation(conversation)
                                    .build()
                            )
                        }
                        val intent = Intent(context, ChatActivity::class.java)
                        intent.putExtra("conversationType", conversation?.type)
                        intent.putExtra("conv_title", item.partyTaskVo.name)
                        intent.putExtra("groupId", item.partyTaskVo.pushId.toLong())
                        context?.startActivity(intent)
                    }
                }

            }
        }
    }

    private fun refresh() {
        page = 1
        requestPage()
    }


    private fun operateUser(
            partyId: Int,
            type: Int,
            userName: String
    ) {
        val params = JsonObject()
        params.addProperty("partyId", partyId)
        params.addProperty("type", type)
        params.addProperty("userName", userName)
        dataManager.post(ApiEndpoints.url("party-task-user/operate"), params)
                .subscribe(Consumer { responseJson ->
                    finishRefreshing()
                    val model: BaseModel<List<TaskMsgBean>>? =
                            JsonUtils.parseBaseModelList(responseJson, TaskMsgBean::class.java)
                    // The server message is shown whatever the code; only code 200 reloads from
                    // page 1, which also makes any list response still in flight stale.
                    showToast(model?.message)
                    if (model?.code == 200) {
                        page = 1
                        requestPage()
                    }
                }, Consumer {
                    finishRefreshing()
                })
    }

    fun finishRefreshing() {
        // A network callback can arrive after the view is destroyed; returning here avoids
        // requireView(), which would throw.
        if (view?.findViewById<SmartRefreshLayout>(R.id.srl_task) == null) return
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).finishRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
