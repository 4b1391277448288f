package com.rendalio.android.features.club

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import app.util.Logger
import app.base.util.ImageOptions
import com.google.gson.JsonObject
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.holder.IntegerHolderE
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.helper.JsonUtils

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetGroupInfoCallback
import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.GroupMemberInfo
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.features.other.NewOtherActivity
import com.rendalio.android.features.other.OtherActivity

import jiguang.chat.activity.ChatActivity
import jiguang.chat.activity.GroupMemberListActivity
import jiguang.chat.activity.MembersInChatActivity
import jiguang.chat.activity.SelectFriendActivity
import jiguang.chat.adapter.GroupMemberGridAdapter
import jiguang.chat.entity.Event
import jiguang.chat.entity.EventType
import jiguang.chat.utils.DialogCreator
import jiguang.chat.utils.ToastUtil
import jiguang.chat.view.GroupGridView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("CheckResult")
class ClubDetailActivity : BaseActivity() {
    companion object Launcher {

        fun launch(activity: Activity?, chatRoomId: Long, isJoin: Boolean) {
            if (activity == null) return

            val intent = Intent(activity, ClubDetailActivity::class.java)
            intent.putExtra("chatRoomId", chatRoomId)
            intent.putExtra("isJoin", isJoin)
            activity.startActivityForResult(intent, 99)
        }

        private var selectFriendRequestCode = 3
    }

    @Inject
    lateinit var dataManager: DataManager
    var chatRoomId: Long = 0
    private var isCreator = false
    var ownerUsername: String? = null
    private var isJoined = false
    private var groupInfo: GroupInfo? = null
    private var memberAdapter: GroupMemberGridAdapter? = null
    private var shownMemberCount = 0
    private var loadingDialog: Dialog? = null
    private var members: MutableList<UserInfo>? = ArrayList()
    private var maxDisplayedMembers = 40


    override fun getLayout(): Int {
        return com.rendalio.android.pro.R.layout.activity_club_detail
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    private fun addMembers(newMembers: ArrayList<String>) {
        JMessageClient.addGroupMembers(chatRoomId, newMembers, object : BasicCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String) {
                try {
                    if (loadingDialog != null) loadingDialog!!.dismiss()
                    if (responseCode == 0) {
                        Thread.sleep(200)
                        loadGroupInfo()
                        if(memberAdapter != null) memberAdapter!!.notifyDataSetChanged()

                    } else {
                        Toast.makeText(this@ClubDetailActivity, "添加失败$responseMessage", Toast.LENGTH_SHORT).show()
                    }
                } catch (throwable: Throwable) {
                    throw throwable
                }

            }
        })
    }

    private fun addMembersToGroup(memberList: ArrayList<String>) {
        val newMembers: ArrayList<String> = ArrayList<String>()
        for (name in memberList) {
            if (checkIfNotContainUser(name)) {
                newMembers.add(name)
            }
        }
        if (newMembers.size > 0) {
            loadingDialog = DialogCreator.createLoadingDialog(this, getString(jiguang.chat.R.string.adding_hint))
            loadingDialog?.show()
            addMembers(newMembers)
        }

    }

    private fun checkIfNotContainUser(name: String): Boolean {
        members?.let {
            for (mName in it) {
                if (mName.userName == name) {
                    return false
                }
            }
            return true
        }
        return true
    }

    private fun initUI() {
        val tvTitle:TextView = findViewById(R.id.tv_title_middle)
        tvTitle.text = "俱乐部详情"

        val back = findViewById<ImageView>(R.id.iv_title_left)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        val rightBtn2:TextView = findViewById(R.id.tv_title_right_2)
        rightBtn2.text = "修改资料"
        rightBtn2.visibility = View.GONE
        val rightAdd_2:TextView = findViewById(R.id.tv_title_right_2)
        rightAdd_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ClubCreateActivity.launchForRoom(this@ClubDetailActivity,chatRoomId)
            }
        })

        val btnAdd:TextView = findViewById(R.id.tv_add_club)
        btnAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 加入的时候点击进入聊天
                if(isJoined){
                    val intent = Intent(this@ClubDetailActivity, ChatActivity::class.java)
                    intent.putExtra("conv_title", groupInfo?.groupName)
                    intent.putExtra("groupId", groupInfo?.groupID)
                    startActivity(intent)
                }
                else{
                    ContactActions.applyToJoinGroup(this@ClubDetailActivity, chatRoomId,"申请加入俱乐部 ${groupInfo?.groupName}")
                }
            }
        })

        val btnOut:TextView = findViewById(R.id.tv_out_club)
        btnOut.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadingDialog = DialogCreator.createLoadingDialog(this@ClubDetailActivity, this@ClubDetailActivity.getString(jiguang.chat.R.string.exiting_group_toast))
                loadingDialog?.show()
                if(isCreator){
                    deleteClub()
                }
                else {
                    JMessageClient.exitGroup(chatRoomId, object : BasicCallback() {
                        override fun gotResult(responseCode: Int, responseDesc: String) {
                            loadingDialog?.dismiss()
                            if (responseCode == 0) {
                                val conv = JMessageClient.getGroupConversation(chatRoomId)
                                val event = Event.Builder().setType(EventType.deleteConversation).setConversation(conv).build()
                                EventBus.getDefault().post(event)
                                JMessageClient.deleteGroupConversation(chatRoomId)
                                finish()
                            } else ToastUtil.shortToast(this@ClubDetailActivity, "退出失败")
                        }
                    })
                }
            }
        })

        val gvGroup:LinearLayout = findViewById(R.id.ll_moreGroup)
        gvGroup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                intent.setClass(this@ClubDetailActivity, GroupMemberListActivity::class.java)
                intent.putExtra("groupId", chatRoomId)
                intent.putExtra("EXTRA_PAGE_MODE","extra_page_mode_club_delete")
                startActivityForResult(intent, 21)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == selectFriendRequestCode && data != null) {
            val newMembers = data.getStringArrayListExtra("SelectedUser")
            if (newMembers == null || newMembers.size == 0) {
                return
            }
            operateMembers(1,newMembers)
        }
        if (requestCode == 21 && data != null) {
            val newMembers = data.getStringArrayListExtra("SelectedUser")
            if (newMembers == null || newMembers.size == 0) {
                return
            }
            operateMembers(2,newMembers)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        chatRoomId = intent.getLongExtra("chatRoomId", 0)
        isJoined = intent.getBooleanExtra("isJoin",false)
        initUI()
        loadGroupInfo()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: IntegerHolderE) {
        loadGroupInfo()
    }



    private fun showContacts(group_id: Long?) {
        val intent = Intent()
        intent.putExtra("add_friend_group_id", group_id)
        intent.setClass(this@ClubDetailActivity, SelectFriendActivity::class.java)
        startActivityForResult(intent, selectFriendRequestCode)
    }

    private fun deleteClub() {
        val params = JsonObject()
        params.addProperty("pushId", chatRoomId)
        dataManager
                .post(ApiEndpoints.url("club/deleteClub"), params)
                .subscribe(object : io.reactivex.functions.Consumer<JsonObject> {
                    @Throws(Exception::class)
                    override fun accept(responseParams: JsonObject) {
                        loadingDialog?.dismiss()
                        val baseModel = JsonUtils.fromJsonObject(responseParams, BaseModel::class.java)
                        if (baseModel?.code == null || baseModel.code != 200) {
                            showToast(baseModel!!.message)
                        }
                        else {
                            showToast(baseModel.message)
                            val conv = JMessageClient.getGroupConversation(chatRoomId)
                            val event = Event.Builder().setType(EventType.deleteConversation).setConversation(conv).build()
                            EventBus.getDefault().post(event)
                            EventBus.getDefault().post(IntegerHolderE(0))
                            JMessageClient.deleteGroupConversation(chatRoomId)
                            finish()
                        }
                    }
                }, object : io.reactivex.functions.Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        loadingDialog?.dismiss()
                        showToast("解散失败")
                    }
                })
    }

    private fun setupMemberGrid() {
        memberAdapter = GroupMemberGridAdapter(this@ClubDetailActivity, members, isCreator,
                ImageOptions.get())
        shownMemberCount = if (members?.size ?: 0 > maxDisplayedMembers) maxDisplayedMembers else members?.size ?: 0
        val memberGV:GroupGridView = findViewById(R.id.chat_detail_group_gv)
        memberGV.adapter = memberAdapter
        memberGV.isFocusable = false
        memberGV.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position < shownMemberCount) {
                    val user: UserInfo? = members?.get(position)
                    val userName = user?.userName
                    if (userName == JMessageClient.getMyInfo().userName) NewOtherActivity.start(this@ClubDetailActivity, user?.userName, OtherActivity.getSelfType(), "",false)
                    else NewOtherActivity.start(this@ClubDetailActivity, user?.userName, if (user != null && user.isFriend) OtherActivity.getFriendType() else OtherActivity.getStrangerType(), user?.nickname,false)
                } else if (position == shownMemberCount) {
                    if (isCreator) showContacts(chatRoomId)
                }else if (position == shownMemberCount+1) {
                    if (isCreator && shownMemberCount>1) {
                        intent.putExtra("EXTRA_PAGE_MODE","extra_page_mode_club_delete")
                        intent.putExtra("groupId", chatRoomId)
                        intent.setClass(this@ClubDetailActivity, MembersInChatActivity::class.java)
                        startActivityForResult(intent, 21)
                    }
                }
            }
        }
    }

    private fun loadGroupInfo() {

        JMessageClient.getGroupInfo(chatRoomId, object : GetGroupInfoCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String?, info: GroupInfo?) {
                if (responseCode == 0) {
                    groupInfo = info
                    Logger.log("mGroupInfo", groupInfo?.toJson().toString())
                    Logger.log("mGroupInfo desc", groupInfo?.groupDescription)
                    Logger.log("mGroupInfo avatar", groupInfo?.avatar)

                    val tvId:TextView = findViewById(R.id.tv_id)
                    tvId.text = groupInfo?.groupID.toString()

                    val tvName:TextView = findViewById(R.id.tv_name)
                    tvName.text = groupInfo?.groupName

                    if (groupInfo!=null) {
                        val img:RoundedImageView = findViewById(R.id.riv_icon)
                        ContactActions.loadGroupAvatar(img,groupInfo!!)
                    }
                    ownerUsername = groupInfo?.groupOwner
                    if (ownerUsername != null && ownerUsername == AccountManager.getAccount()?.userName){
                        isCreator = true
                        val rightAdd_2:TextView = findViewById(R.id.tv_title_right_2)
                        rightAdd_2.visibility = View.VISIBLE
                        val btn_in:TextView = findViewById(R.id.tv_add_club)
                        btn_in.text = "进入聊天"
                        val btn_out:TextView = findViewById(R.id.tv_out_club)
                        btn_out.visibility = View.VISIBLE
                        val btn_delete:TextView = findViewById(R.id.tv_out_club)
                        btn_delete.text = "解散俱乐部"
                    }
                    else{
                        val rightAdd_2:TextView = findViewById(R.id.tv_title_right_2)
                        rightAdd_2.visibility = View.GONE
                        if(isJoined){
                            val btn_in:TextView = findViewById(R.id.tv_add_club)
                            btn_in.text = "进入聊天"
                            val btn_out:TextView = findViewById(R.id.tv_out_club)
                            btn_out.text = "退出俱乐部"
                            btn_out.visibility = View.VISIBLE
                        }else{
                            val btn_out:TextView = findViewById(R.id.tv_out_club)
                            btn_out.visibility = View.GONE
                            val btn_in:TextView = findViewById(R.id.tv_add_club)
                            btn_in.text = "申请加入"
                        }
                    }

//                    1 默认显示成员头像个数，创建者 13，非创建者15
                    maxDisplayedMembers = if(isCreator) 13 else 15

                    members = groupInfo?.groupMembers
                    JMessageClient.getGroupMembers(chatRoomId, object : RequestCallback<List<GroupMemberInfo>>() {
                        override fun gotResult(responseCode: Int, responseMessage: String?, memberList: List<GroupMemberInfo>?) {
                            if (responseCode == 0) {
                                members?.clear()
                                isJoined = false
                                if(memberList != null)
                                    for (info in memberList) {
                                        members?.add(info.userInfo)
                                        if (info.userInfo.userName == AccountManager.getAccount()?.userName){
                                            isJoined = true
                                        }
                                    }
                                setupMemberGrid()
                                if (ownerUsername != null && ownerUsername == AccountManager.getAccount()?.userName){
                                    isCreator = true
                                    val rightAdd_2:TextView = findViewById(R.id.tv_title_right_2)
                                    rightAdd_2.visibility = View.VISIBLE
                                    val btn_in:TextView = findViewById(R.id.tv_add_club)
                                    btn_in.text = "进入聊天"
                                    val btn_out:TextView = findViewById(R.id.tv_out_club)
                                    btn_out.visibility = View.VISIBLE
                                    val btn_delete:TextView = findViewById(R.id.tv_out_club)
                                    btn_delete.text = "解散俱乐部"
                                }
                                else{
                                    val rightAdd_2:TextView = findViewById(R.id.tv_title_right_2)
                                    rightAdd_2.visibility = View.GONE
                                    if(isJoined){
                                        val btn_in:TextView = findViewById(R.id.tv_add_club)
                                        btn_in.text = "进入聊天"
                                        val btn_out:TextView = findViewById(R.id.tv_out_club)
                                        btn_out.text = "退出俱乐部"
                                        btn_out.visibility = View.VISIBLE
                                    }else{
                                        val btn_out:TextView = findViewById(R.id.tv_out_club)
                                        btn_out.visibility = View.GONE
                                        val btn_in:TextView = findViewById(R.id.tv_add_club)
                                        btn_in.text = "申请加入"
                                    }
                                }
                            } else {
                                setupMemberGrid()
                            }
                        }
                    })

                    if (memberAdapter!=null)      memberAdapter?.setCreator(isCreator)

                    if(members?.size ?:0 > maxDisplayedMembers){
                        val moreGroup:LinearLayout = findViewById(R.id.ll_moreGroup)
                        moreGroup.visibility = View.VISIBLE
                    }
                    else{
                        val moreGroup:LinearLayout = findViewById(R.id.ll_moreGroup)
                        moreGroup.visibility = View.GONE
                    }

                    val tvneibersize:TextView = findViewById(R.id.tv_memberCount)
                    tvneibersize.text= " "+members?.size+" 人"

                    val desc = groupInfo?.groupDescription
                    if(desc != null){
                        val sArray = desc.split("\$\$")

                        var notice = "还没有描述呀！"
                        var city = "未设置"
                        val size = sArray.size
                        if (size >= 1)  notice = sArray[0]
                        if(size >= 2) { notice = sArray[0]; city=sArray[1]}
                        if(size >= 3) { notice = sArray[0]; city= sArray[1]+"-"+sArray[2] }
                        if(size >= 4) { notice = sArray[0]; city= sArray[1]+"-"+sArray[2]+"-"+sArray[3] }
                        if(size >= 5) { notice = sArray[0]; city= sArray[1]+"-"+sArray[2]+"-"+sArray[3]}

                        val tvcity:TextView = findViewById(R.id.tv_city)
                        tvcity.text = city
                        val tvnotice:TextView = findViewById(R.id.tv_description)
                        tvnotice.text = notice
                    }
                }
            }
        })
    }

    private fun operateMembers(type:Int, memberList: ArrayList<String>){
        val params = JsonObject()
        params.addProperty("pushId", chatRoomId)
        params.addProperty("type", type)
        params.add("users", JsonUtils.toJsonTree(memberList))
        dataManager
                .post(ApiEndpoints.url("clubUser/operate"), params)
                .subscribe(object : io.reactivex.functions.Consumer<JsonObject> {
                    @Throws(Exception::class)
                    override fun accept(responseParams: JsonObject) {
                        loadingDialog?.dismiss()
                        val baseModel = JsonUtils.fromJsonObject(responseParams, BaseModel::class.java)
                        if (baseModel?.code == null || baseModel.code != 200) {
                            showToast(baseModel!!.message)
                        }
                        else {
                            if (type == 1) {
                                addMembersToGroup(memberList)
                                loadGroupInfo()
                            } else //type == 2
                                removeMembers(memberList)
                        }
                    }
                }, object : io.reactivex.functions.Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        loadingDialog?.dismiss()
                        showToast(if (type == 1) "添加失败" else "删除失败")
                    }
                })
    }

    private fun removeMembers(membersToDelete: ArrayList<String>) {
        loadingDialog = DialogCreator.createLoadingDialog(this, getString(jiguang.chat.R.string.deleting_hint))
        loadingDialog?.show()
        JMessageClient.removeGroupMembers(chatRoomId, membersToDelete, object : BasicCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String?) {
                loadingDialog?.dismiss()
                if (responseCode == 0) {
                    loadGroupInfo()
                } else {
                    showToast("删除失败" + responseMessage)
                }
            }
        })
    }
}
