/*
 * Shows one party task and its group members, loading data in a fixed chain. onCreate injects
 * dataManager, then initView reads the intent extras, sets up the horizontal member list and calls
 * loadPartyGift. When that succeeds, loadTaskDetail runs, stores taskDetail and calls updateViews,
 * which binds the fields and asks JMessage for the group whose id is pushId to fill the joined
 * counts and member list. Every request subscription goes into one CompositeDisposable that is
 * cleared in onDestroy. Returning from a request with an "apply" extra reruns the whole chain,
 * while request code 1 refreshes only the group info.
 */
package com.rendalio.android.features.discover

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.matisse.utils.PathUtils

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetGroupInfoCallback
import cn.jpush.im.android.api.content.MessageContent
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.GroupInfo

import app.chat.contact.AccountManager
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.dialog2.TaskDetailMoreDialog
import app.holder.AccountInfoHolder
import app.helper.ImageUtils
import app.helper.JsonUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.GiftModel
import com.rendalio.android.data.model.TaskDetailModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.discover.adapter.DiscoverTaskGroupAdapter
import com.rendalio.android.features.im.msg.AddFriendMsgActivity
import com.rendalio.android.pro.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

import jiguang.chat.activity.ForwardMsgActivity
import jiguang.chat.application.JGApplication

import kotlinx.android.synthetic.main.activity_task_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskDetailActivity : BaseActivity() {

    /**
     * Created in initUI and filled with group members by loadGroupInfo. Each safe call is a no-op
     * before initUI runs.
     */
    private var adapter: DiscoverTaskGroupAdapter? = null
    /**
     * Stays null until a detail response with code 200 arrives. updateViews, the more dialog, the
     * apply button and showContacts all read it.
     */
    var taskDetail: TaskDetailModel? = null // 任务明细

    @Inject
    lateinit var dataManager: DataManager
    /**
     * Compared by userName with taskDetail to decide whether the viewer is the publisher.
     */
    private var account: AccountModel? = null
    /**
     * Both ids start at 0 and are replaced only by nonzero intent extras. pushId also serves as
     * the JMessage group id.
     */
    private var taskId: Int?  = 0
    private var pushId: Int? = 0
    /**
     * Holds every request subscription so onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()

    companion object {

        // The "id" and "pushId" extras set here are the ones initView reads back.
        fun start(context: Context, id: Int, pushId: Int ) {
            val intent = Intent(context, TaskDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("pushId", pushId)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_task_detail
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Sends id and pushId to party-task/getById. Code 200 stores the result and refreshes the
     * views, any other code shows the server message, parse exceptions are printed, and request
     * errors go to LoadTaskErrorHandler.
     */
    fun loadTaskDetail() {
        val params = JsonObject()
        params.addProperty("id", taskId)
        params.addProperty("pushId", pushId)
        disposables.add(dataManager.post(ApiEndpoints.url("party-task/getById"), params)
                .subscribe(Consumer<JsonObject> { requestParams ->
                    try {
                        val model: BaseModel<TaskDetailModel>? = JsonUtils.parseBaseModel(requestParams, TaskDetailModel::class.java)
                        if (model?.code != 200) {
                            com.blankj.utilcode.util.ToastUtils.showShort(model!!.message.toString())
                        } else {
                            taskDetail = model?.result as TaskDetailModel?
                            updateViews()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }, LoadTaskErrorHandler.instance))
    }

    /**
     * 加载任务礼物信息，成功后加载任务详情
     */
    fun loadPartyGift() {
        // Posts an empty JSON body. The task detail is requested only after this call succeeds
        // with code 200, so if the gift load fails, the screen is never filled.
        disposables.add(dataManager.post(ApiEndpoints.url("gift/party-gift"), JsonObject())
                .subscribe(Consumer<JsonObject> { requestParams ->
                    try {
                        val model: BaseModel<GiftModel>? = JsonUtils.parseBaseModel(requestParams, GiftModel::class.java)
                        if (model?.code != 200) {
                            com.blankj.utilcode.util.ToastUtils.showShort(model!!.message.toString())
                        } else {
                            onGiftLoaded(model?.result as GiftModel?)
                            loadTaskDetail()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, LoadGiftErrorHandler.instance))
    }

    /**
     * The gift result is not used here. It is always called just before loadTaskDetail.
     */
    fun onGiftLoaded(result: GiftModel?) {}

    private fun initUI() {
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_task_join.layoutManager = manager
        adapter = DiscoverTaskGroupAdapter(R.layout.item_discover_task_group)
        rv_task_join.adapter = adapter
        // Uses the shared listener, so taps on member items are ignored.
        adapter?.setOnItemClickListener(JoinItemClickListener.instance)
        tv_has_join.setOnClickListener {
            // The let body runs for any non-null taskId, including the default 0.
            taskId?.toInt()?.let { it1 -> AddFriendMsgActivity.startWithPartyId(this, 3, it1) }
        }
    }

    private fun initView() {
        // The account is read here because the apply button's click handler passes
        // account?.userName.
        account = AccountManager.getAccount()
        iv_title_left.setOnClickListener { finish() }
        tv_define.setOnClickListener {
            // Passes whatever taskDetail holds at click time, which is null if the detail has not
            // loaded yet.
            ApplyTaskActivity.start(this, account?.userName, taskDetail)
        }
        // A missing extra reads as 0, so only a nonzero value replaces the default.
        if (intent.getIntExtra("id", 0) != 0) {
            taskId = intent.getIntExtra("id", 0)
        }
        if (intent.getIntExtra("pushId", 0) != 0) {
            pushId = intent.getIntExtra("pushId", 0)
        }
        // initUI runs before loadPartyGift so the list and adapter are wired before any response
        // arrives.
        initUI()
        loadPartyGift()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1000 with RESULT_OK and an "apply" extra reloads the gift and then the detail.
        // Other non-null data is handled as a Matisse image result.
        when (requestCode) {
            1000 -> when (resultCode) {
                Activity.RESULT_OK -> if (data == null) {
                    return
                } else if (data.hasExtra("apply")) {
                    loadPartyGift()
                } else {
                    // 解析所选图片的路径，结果未被使用
                    com.matisse.Matisse.obtainResult(data)?.forEachIndexed { _, item ->
                        val path = PathUtils.getPath(this, item.contentUri) ?: ""
                        path.length
                    }
                }
            }
            // A RESULT_OK return refreshes the member counts and list from the group.
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.getStringArrayListExtra("SelectedUser")
                    loadGroupInfo()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initView, because loadPartyGift reads the lateinit
        // dataManager and would throw if it were unset.
        activityComponent().inject(this)
        initView()
    }


    public override fun onDestroy() {
        // Clearing disposes pending requests, so their callbacks no longer reach this destroyed
        // screen.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Runs on the main thread. AccountInfoHolder events are received here and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: AccountInfoHolder) {
    }


    private fun loadGroupInfo() {
        // pushId is used as the group id. It starts at 0, so this block runs even without a
        // "pushId" extra.
        pushId?.let {
            LogUtils.e("pushId", pushId)
            JMessageClient.getGroupInfo(it.toLong(), object : GetGroupInfoCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String?, groupInfo: GroupInfo?) {
                    // A response code of 0 means success, and only then is the member list
                    // replaced.
                    if (responseCode == 0) {
                        LogUtils.e("GroupInfo", groupInfo?.groupMembers)
                        if (groupInfo != null && groupInfo.groupMembers != null) {
                            // A null sign-up count is stored as 0 so the text shows 0 instead of
                            // null.
                            if (taskDetail?.signUserCount == null) {
                                taskDetail?.signUserCount = 0
                            }
                            // For example, signUserCount 5, 3 group members and inviteNum 10 give
                            // "报名5人 | 已通过3人 还差7人".
                            tv_have_join.text = "报名${taskDetail?.signUserCount}人 | " +
                                    "已通过${groupInfo.groupMembers?.size}人 " +
                                    "还差${(taskDetail?.inviteNum!! - groupInfo.groupMembers!!.size)}人 "
                        } else {
                            // With no member list, both counts show 0 and the full invite number
                            // is shown as still needed.
                            tv_have_join.text = "报名0人 | 已通过0人 " +
                                    "还差${(taskDetail?.inviteNum)}人 "
                        }
                        adapter?.setNewData(groupInfo?.groupMembers)
                    } else {
                        // On a failed lookup, the same zero-count text is shown and the member
                        // list is left unchanged.
                        tv_have_join.text = "报名0人 | 已通过0人 " +
                                "还差${(taskDetail?.inviteNum)}人 "
                    }
                }
            });
        }
    }


    private fun updateViews() {
        if (taskDetail == null) {
            return
        }
        // The group lookup is asynchronous, so its text and list may update after the rest of this
        // method has bound the fields.
        loadGroupInfo()
        // Statuses 2 and 3 hide the more button. Every other status, including null, shows it with
        // a dialog whose extra action forwards the task to the group conversation.
        when (taskDetail?.status) {
            2, 3 -> {
                iv_title_right.visibility = View.GONE
            }
            else -> {
                iv_title_right.visibility = View.VISIBLE
                iv_title_right.setBackgroundResource(R.mipmap.icon_more_blur)
                iv_title_right.setOnClickListener {
                    val dlgMore = TaskDetailMoreDialog(this)
                    // taskDetail is read when the button is clicked, which can only happen after
                    // updateViews has run with a non-null detail.
                    dlgMore.bind(dataManager, taskDetail!!, View.OnClickListener {
                        showContacts(pushId?.toLong())
                    })
                    dlgMore.show()
                }
            }
        }
        val area: String = "${taskDetail?.province}${taskDetail?.city}${taskDetail?.area}"
        val href: String? = taskDetail?.href
        ImageUtils.loadRoundImage(riv_avatar, taskDetail?.userHref)
        // An anonymityFlag of 1 shows the avatar cover and the anonymous name instead of the
        // nickname.
        riv_avatar_cover.visibility = if (taskDetail?.anonymityFlag == 1) View.VISIBLE else View.GONE
        ImageUtils.loadImage(view_cover, taskDetail?.href)
        val typeNameArray: Array<String> = resources.getStringArray(R.array.publish_task_type_array)
        if (taskDetail?.anonymityFlag != 1) {
            tv_username.text = taskDetail?.nickname
        } else {
            tv_username.text = "匿名发布"
        }
        tv_title.text = taskDetail?.name
        // The one-character tag appears only when certification is exactly true, so null hides it.
        if (taskDetail?.certification == true) {
            tv_type.text = "商"
            tv_type.visibility = View.VISIBLE
        } else {
            tv_type.visibility = View.GONE
        }
        tv_invite_number.text = "限${taskDetail?.inviteNum}人"


        // These are reset before the status switch, so a reload after an apply never leaves views
        // from the previous status visible.
        tv_define.visibility = View.GONE
        tv_bottom_status.visibility = View.GONE
        tv_task_status.text = ""
        // Statuses 1 and 5 show the apply button. Statuses 2, 3 and 4 and any other value, null
        // included, show the bottom status text instead.
        when (taskDetail?.status) {
            1 -> {
                tv_define.visibility = View.VISIBLE
                tv_task_status.text = "招募中"
            }
            2 -> {
                tv_task_status.text = "进行中"
                tv_bottom_status.text = "进行中"
                tv_bottom_status.visibility = View.VISIBLE
            }
            3 -> {
                tv_task_status.text = "已结束"
                tv_bottom_status.text = "任务已结束，3天后群将自动解散"
                tv_bottom_status.visibility = View.VISIBLE
            }
            4 -> {
                tv_task_status.text = "申请"
                tv_bottom_status.text = "已申请"
                tv_bottom_status.visibility = View.VISIBLE
            }

            5 -> {
                tv_define.visibility = View.VISIBLE
                tv_task_status.text = "拒绝"
            }

            else -> {
                tv_task_status.text = "已报名"
                tv_bottom_status.text = "已报名"
                tv_bottom_status.visibility = View.VISIBLE
            }
        }
        // 发布者本人查看时只显示任务状态
        if (taskDetail?.userName.equals(account?.userName)) {
            tv_bottom_status.visibility = View.GONE
            tv_define.visibility = View.GONE
            tv_task_status.visibility = View.VISIBLE
        } else {
            tv_task_status.visibility = View.GONE
        }
        tv_task_type.text = "任务类型：${taskDetail?.typeName}"
        tv_task_reword.text = "任务金：${taskDetail?.giftNum}钻"
        tv_time.text = "时间：${taskDetail?.startTime}"
        tv_address.text = "地点：${taskDetail?.province}${taskDetail?.city}${taskDetail?.area}${taskDetail?.address}"
        tv_detail.text = "${taskDetail?.remark}"
        // Only an allopatryAllopatryFlag of exactly 1 shows the bottom explanation block.
        if (taskDetail?.allopatryAllopatryFlag == 1) {
            ll_bottom_explain.visibility = View.VISIBLE
        } else {
            ll_bottom_explain.visibility = View.GONE
        }

    }

    /**
     * Builds a custom "task" message carrying the party name, id and gift count, and sends it to
     * the group conversation with this id. That conversation is created if none exists, and a null
     * id becomes 0. The method then opens ForwardMsgActivity with that message queued.
     */
    fun showContacts(id: Long?) {
        var conversation = JMessageClient.getGroupConversation(id?:0);
        if (conversation == null) {
            conversation = Conversation.createGroupConversation(id?:0)
        }

        val map: MutableMap<String, String> = HashMap()
        map["messageType"] = "task"
        map["partyName"] = "${taskDetail?.name}"
        map["partyId"] = taskDetail?.id.toString()
        val content = MessageContent.fromJson(map.toString(), ContentType.custom)
        // The same map is also attached to the content as string extras.
        content.setExtras(map)
        // The gift count goes in as a numeric extra, separate from the string map.
        content.setNumberExtra("partyGiftNum", taskDetail?.giftNum)

        val message = conversation.createSendMessage(content)

        LogUtils.d("CustomContent", message.toJson())

        JMessageClient .sendMessage(message)
        val intent = Intent(this, ForwardMsgActivity::class.java)
        // forwardMsg is a shared list, so it is cleared first to make this message its only entry.
        JGApplication.forwardMsg.clear()
        JGApplication.forwardMsg.add(message)
        startActivity(intent);
    }
}
