/*
 * Lists party tasks of type "2" from party-task/queryPage in a paged RecyclerView, and keeps a
 * message-count badge in step with message/queryNotifyCount. onViewCreated injects dataManager
 * before initViews and the first loadTaskList, because both network calls use it; onResume also
 * refreshes the badge. The page and subType fields are shared by all list requests. The public
 * resetAndLoad sets page to 1, stores a new subType, and reloads both the list and the badge;
 * pull-to-refresh calls it with the current subType. Load-more and the placeholder click call
 * loadTaskList directly, so they continue from the stored page with the stored filter.
 */
package com.rendalio.android.features.discover

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.rendalio.android.R
import app.api.ApiEndpoints
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.task.TaskRegistrationBean
import app.net.factory.DataManager
import com.rendalio.android.features.discover.adapter.TaskRegistrationAdapter
import com.rendalio.android.features.im.msg.AddFriendMsgActivity
import app.helper.JsonUtils
import com.rendalio.android.widget.statepage.StatePageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.functions.Consumer
import javax.inject.Inject

class TaskRegistrationFragment : BaseFragment() {
    override fun getLayoutId(): Int
        = com.rendalio.android.pro.R.layout.fragment_task_registration
    @Inject
    lateinit var dataManager: DataManager
    private var adapter: TaskRegistrationAdapter? = null
    /**
     * 0 means no filter, and the subType property is then left out of the request; only
     * resetAndLoad changes this value.
     */
    private var subType = 0
    /**
     * Page number sent as curPage; it starts at 1, advances after each full page, and returns to 1
     * in resetAndLoad.
     */
    private var page = 1
    override var pageSize = 20

    private fun loadTaskList(){
        val params = JsonObject()
        // Captured before the request so the response handler replaces or appends based on the
        // page it actually asked for.
        val requestPage = page
        params.addProperty("curPage", requestPage)
        params.addProperty("pageSize", pageSize)
        params.addProperty("type", "2")
        // For example, after resetAndLoad(2) the request carries subType 2, and after
        // resetAndLoad(0) it carries no subType.
        if (subType != 0) {
            params.addProperty("subType", subType)
        }
        dataManager.post(ApiEndpoints.url("party-task/queryPage"), params)
            .subscribe(Consumer<JsonObject> {
                // Stops the refresh and load-more spinners for any response before its code is
                // checked.
                finishRefreshing()
                showPageState(4080)
                val baseModel =
                    JsonUtils.parseBaseModelList<TaskRegistrationBean>(
                        it, TaskRegistrationBean::class.java)
                if (baseModel?.code == 200) {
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
                    // With pageSize 20, 20 items from page 1 enable load-more and set page to 2; a
                    // shorter or null list disables load-more and keeps page unchanged.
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
                finishRefreshing()
                showPageState(4082)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        loadNotifyCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentComponent.inject(this)
        initViews()
        loadTaskList()
    }

    private fun initViews(){
        // Opens AddFriendMsgActivity with the argument 3.
        requireView().findViewById<LinearLayout>(R.id.ll_system_message).setOnClickListener {
            AddFriendMsgActivity.start(context!!, 3)
        }
        val spvTask = requireView().findViewById<StatePageView>(R.id.spv_task)
        showPlaceholder(
            spvTask,
            "这里空空如也…",
            jiguang.chat.R.color.c_1d1a1a,
            View.OnClickListener {
                loadTaskList()
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                resetAndLoad(subType)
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
                // A null item, for example at a position with no data, makes the click do nothing.
                var taskRegistrationBean = this@TaskRegistrationFragment.adapter?.getItem(position) as TaskRegistrationBean?
                if(taskRegistrationBean != null) {
                    // Tasks with status 3 show a toast and do not open the detail screen.
                    if (taskRegistrationBean.status == 3) {
                        showToast("聚会任务已结束")
                        return
                    }
                    TaskDetailActivity.start(context!!, taskRegistrationBean.id ?: 0, taskRegistrationBean.pushId ?: 0)
                }
            }
        })
    }

    private fun loadNotifyCount(){
        val params = JsonObject()
        dataManager.post(ApiEndpoints.url("message/queryNotifyCount"), params)
            .subscribe(Consumer<JsonObject> {
                try {
                    // Parsed as an untyped BaseModel, so the type of result depends on the JSON.
                    val baseModel: BaseModel<*>? = JsonUtils.fromJsonObject(it, BaseModel::class.java)
                    if (baseModel?.code == 200) {
                        // Gson turns an untyped JSON number into a Double, hence this cast; a
                        // count of 3 arrives as 3.0 and is shown as "3". A result of any other
                        // type throws, and the catch below handles it.
                        val count = baseModel.result as Double
                        if (count > 0) {
                            requireView().findViewById<TextView>(R.id.new_group_msg_number).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.new_group_msg_number).text = count.toInt().toString()
                        } else {
                            requireView().findViewById<TextView>(R.id.new_group_msg_number).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.new_group_msg_number).visibility = View.GONE
                    }
                } catch (exception: Exception) {
                    // Also catches the exception requireView throws when the response arrives
                    // after the view is destroyed, so the badge is then left as it was.
                    exception.printStackTrace()
                }
            }, Consumer<Throwable> {
                // This lookup sits outside the try above; view?. makes it a no-op when the
                // fragment has no view.
                view?.findViewById<TextView>(R.id.new_group_msg_number)?.visibility = View.GONE
            })
    }

    private fun finishRefreshing() {
        // Returns early when there is no view, since the requireView calls below would throw once
        // the view is gone.
        if (view?.findViewById<SmartRefreshLayout>(R.id.srl_task) == null) {
            return
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).finishRefresh()
    }

    /**
     * Public entry point for switching the filter: taskType becomes subType, 0 meaning unfiltered,
     * and the list restarts from page 1.
     */
    fun resetAndLoad(taskType: Int) {
        page = 1
        subType = taskType
        loadTaskList()
        // The badge is refreshed together with the list, so pull-to-refresh also updates the
        // message count.
        loadNotifyCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
