package com.rendalio.android.features.club

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.chat.contact.AccountManager
import common.app.core.event.ContactShowNewFriendEvent
import common.app.core.event.RefreshGroupsEvent
import common.app.core.event.UnreadCountEvent

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetGroupIDListCallback
import cn.jpush.im.android.api.callback.GetGroupInfoCallback
import cn.jpush.im.android.api.enums.ConversationType
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.UserInfo

import com.rendalio.android.base.BaseFragment
import com.rendalio.android.features.club.adapter.MyClubAdapter
import com.rendalio.android.features.im.msg.AddFriendMsgActivity
import com.rendalio.android.pro.R

import jiguang.chat.activity.ChatActivity
import jiguang.chat.application.JGApplication
import jiguang.chat.entity.Event
import jiguang.chat.utils.SharePreferenceManager
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils

import kotlinx.android.synthetic.main.actvitiy_my_club.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyClubFragment : BaseFragment() {

    private var adapter: MyClubAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.actvitiy_my_club
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPlaceholder(spv_my_club, "这里空空如也…", jiguang.chat.R.color.c_1d1a1a, View.OnClickListener { loadGroups() })
        initViews()
        initRecyclerView()
        loadGroups()
    }

    private fun initViews() {
        srl_my_club.setOnRefreshListener { loadGroups() }
        if (SharePreferenceManager.getCachedNewGroupNum() > 0) {
            showNewFriends(SharePreferenceManager.getCachedNewGroupNum())
        } else {
            new_group_msg_number.visibility = View.INVISIBLE
        }
        ll_system_message.setOnClickListener {
            dismissNewFriends()
            AddFriendMsgActivity.start(context!!, 2)
        }
        ll_guangchang.setOnClickListener {
            if (!AccountManager.isLoggedIn()) return@setOnClickListener
            val intent = Intent(activity, ChatActivity::class.java)
            intent.putExtra("conversationType", ConversationType.chatroom)
            val account = AccountManager.getAccount()
            intent.putExtra("chatRoomId", account?.roomId)
            intent.putExtra("chatRoomName", "广场")
            activity?.startActivity(intent)
        }
    }

    private fun loadGroups() {
        val groupInfoList = ArrayList<GroupInfo>()
        JMessageClient.getGroupIDList(object : GetGroupIDListCallback() {
            override fun gotResult(status: Int, responseMessage: String, groupIDList: List<Long>) {
                showPageState(4080)
                finishRefresh()
                if (status == 0) {
                    if (groupIDList.size == 0) {
                        showPageState(4083)
                    } else {
                        // The list is shown once the info of every group has arrived
                        var groupCount = groupIDList.size
                        for (groupID in groupIDList) {
                            JMessageClient.getGroupInfo(groupID, object : GetGroupInfoCallback() {
                                override fun gotResult(status: Int, s: String, groupInfo: GroupInfo) {
                                    if (status == 0) {
                                        groupCount--
                                        groupInfoList.add(groupInfo)

                                        if (groupCount == 0) {
                                            adapter?.setNewData(groupInfoList)
                                        }
                                    }
                                }
                            })
                        }
                    }
                } else {
                    showPageState(4082)
                }
            }
        })
    }

    private fun initRecyclerView() {
        adapter = MyClubAdapter(R.layout.item_my_club)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_my_club.layoutManager = linearLayoutManager
        rv_my_club.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            val group = adapter?.data?.get(position) as GroupInfo?
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("conv_title", group?.groupName)
            intent.putExtra("groupId", group?.groupID)
            startActivity(intent)
        }
    }

    /**
     * 收到消息事件
     */
    fun onEvent(event: MessageEvent) {
        //更新消息未读数
        LogUtils.e(TAG, "MessageEvent")
        EventBus.getDefault().post(UnreadCountEvent(JMessageClient.getAllUnReadMsgCount()))
        val msg = event.message
        if (msg.targetType == ConversationType.group) {
            val mGroupInfo = msg.targetInfo as GroupInfo
            JMessageClient.getGroupConversation(mGroupInfo.groupID)
            loadGroups()
        } else {
            val mUserInfo = msg.targetInfo as UserInfo
            val conv_title = mUserInfo.userName
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: RefreshGroupsEvent) {
        loadGroups()
    }

    /** A club made, left or deleted: the club screens post its conversation's event. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: Event) {
        loadGroups()
    }

    //更改未读数量
    fun dismissNewFriends() {
        SharePreferenceManager.setCachedNewGroupNum(0)
        JGApplication.forAddIntoGroup.clear()
        new_group_msg_number.visibility = View.INVISIBLE
    }

    fun showNewFriends(num: Int) {
        if (new_group_msg_number == null) return
        new_group_msg_number.visibility = View.VISIBLE
        if (num > 99) {
            new_group_msg_number.text = "99+"
        } else {
            new_group_msg_number.text = num.toString()
        }
    }

    fun finishRefresh() {
        srl_my_club.finishRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContactShowNewFriendEvent) {
        LogUtils.e(TAG, "ContactShowNewFriendEvent type=" + event.value)
        if (event.value == null) return
        showNewFriends(event.value!!)
    }

    companion object {
        val TAG = MyClubFragment::class.java.simpleName
    }
}
