/*
 * Shows one club activity's details and lets its owner add or remove participants and others
 * enroll. onCreate reads the activity and club ids, then loadActivityInfo fetches the record and
 * fills members, creator and the preview limit before building the member grid and the detail
 * views. Grid action slots open MembersInChatActivity for a result, and onActivityResult passes
 * the chosen usernames to operateMembers, which reloads everything on success. Enrolling posts
 * IntegerHolderB(0) and closes the page, as does any PageCloseEvent.
 */
package com.rendalio.android.features.club

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.holder.PageCloseEvent
import app.holder.IntegerHolderB
import app.helper.JsonUtils
import app.util.DateUtils
import com.common.util.DisplayUtils
import com.google.gson.JsonObject

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo

import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.club.ActiveDetailBean
import com.rendalio.android.data.model.club.User
import com.rendalio.android.features.other.NewOtherActivity
import com.rendalio.android.features.other.OtherActivity
import com.rendalio.android.pro.R

import jiguang.chat.activity.MembersInChatActivity
import jiguang.chat.adapter.ClubActivityMemberGridAdapter
import jiguang.chat.utils.DialogCreator

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_active_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The lint suppression covers the subscribe calls below, whose returned disposables are not kept.
 */
@SuppressLint("CheckResult")
class ActiveDetailActivity : BaseActivity() {
    override fun getLayout() = R.layout.activity_active_detail

    @Inject lateinit var dataManager: DataManager
    /**
     * Falls back to 0 when the starting intent has no activityId extra.
     */
    private var activityId = 0
    /**
     * Stays 0 unless the intent carries clubId, and is sent to the member picker as groupId.
     */
    private var clubId = 0L
    private var detailBean: ActiveDetailBean? = null
    /**
     * Taken from isOwner on each load; it sets the preview limit and enables the add and remove
     * grid slots.
     */
    private var creator = false
    private var memberAdapter: ClubActivityMemberGridAdapter? = null
    /**
     * Grid positions below this value map to real members, and positions at or above it are action
     * slots.
     */
    private var shownMemberCount = 0
    private var loadingDialog: Dialog? = null
    /**
     * Replaced by the server's userList on every load, so it can become null;
     * checkIfNotContainUser then treats every username as new.
     */
    private var members: MutableList<User>? = ArrayList<User>()
    /**
     * Overwritten on each load with 13 for the creator and 15 for everyone else.
     */
    private var memberPreviewLimit = 40
    /**
     * Request code for the add picker; the removal picker uses the literal 21.
     */
    private val addMemberRequestCode = 3

    /**
     * Drops usernames that are already members, so selecting [a, b] when a is present sends only b
     * with type 1; if nothing is left, no dialog appears and no request is made.
     */
    fun addMembersToGroup(users: ArrayList<String>) {
        val addMembers = ArrayList<String>()
        for (username in users) {
            if (checkIfNotContainUser(username)) {
                addMembers.add(username)
            }
        }
        if (addMembers.size > 0) {
            // Kept in a field so both operateMembers callbacks can dismiss it.
            loadingDialog = DialogCreator.createLoadingDialog(this, getString(jiguang.chat.R.string.adding_hint))
            loadingDialog?.show()
            operateMembers(1, addMembers)
        }
    }

    /**
     * Does a linear scan comparing userName and returns false on the first match.
     */
    fun checkIfNotContainUser(userId: String): Boolean {
        val list = members ?: return true
        for (user in list) {
            if (user.userName == userId) {
                return false
            }
        }
        return true
    }

    companion object {
        /**
         * These extra keys are the ones onCreate reads back.
         */
        fun start(context: Context, activityId: Int, clubId: Long) {
            val intent = Intent(context, ActiveDetailActivity::class.java)
            intent.putExtra("activityId", activityId)
            intent.putExtra("clubId", clubId)
            context.startActivity(intent)
        }
    }

    /**
     * The edit button starts hidden until bindDetailViews sees isOwner, and tapping it does
     * nothing before the detail has loaded.
     */
    fun initUI() {
        tv_title_middle.text = "活动详情"
        iv_title_left.setOnClickListener { finish() }
        tv_title_right_2.text = "修改资料"
        tv_title_right_2.visibility = View.GONE
        tv_title_right_2.setOnClickListener {
            detailBean?.clubActivityVo?.let {
                ActiveCreateActivity.start(
                    this@ActiveDetailActivity,
                    it
                )
            }
        }
    }

    /**
     * resultCode is not checked, so any returned data with a non-empty SelectedUser list acts.
     * Adding goes through the duplicate filter, while removal (21) sends the list unchanged with
     * type 2.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == addMemberRequestCode && data != null) {
            var selectMemberUserNames =
                data.getStringArrayListExtra("SelectedUser")
            if (selectMemberUserNames == null || selectMemberUserNames.size == 0) {
                return
            } else {
                addMembersToGroup(selectMemberUserNames)
            }
        }
        if (requestCode == 21 && data != null) {
            var selectMemberUserNames =
                data.getStringArrayListExtra("SelectedUser")
            if (selectMemberUserNames == null || selectMemberUserNames.size == 0) {
                return
            } else {
                operateMembers(2, selectMemberUserNames)
            }
        }
    }

    /**
     * Injection must come before loadActivityInfo, which uses dataManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        activityId = intent.getIntExtra("activityId", 0)
        if (intent.hasExtra("clubId")) {
            clubId = intent.getLongExtra("clubId", clubId)
        }

        initUI()
        loadActivityInfo()
    }

    /**
     * Enables EventBus registration through the base class, so any PageCloseEvent finishes this
     * screen on the main thread.
     */
    override fun isRegisterEventBus() = true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: PageCloseEvent) {
        this.finish()
    }

    /**
     * members and creator must be set before bindMemberGrid, because the adapter and
     * shownMemberCount are built from them. For example, a creator with 20 members gets limit 13,
     * 13 shown and the "more" row visible, while a non-creator with exactly 15 sees all 15 and no
     * "more" row, since the check is strictly greater.
     */
    private fun loadActivityInfo() {
        val params = JsonObject()
        params.addProperty("activityId", activityId)
        dataManager.post(ApiEndpoints.url("clubActivity/queryActivityInfo"), params)
            .subscribe({
                val response = JsonUtils.parseBaseModel(it, ActiveDetailBean::class.java)
                if (response == null || response.code != 200) {
                    showToast(response?.message ?: "获取活动详情失败")
                } else {
                    detailBean = response.result
                    // The cast does not copy, so members is the list object from the response.
                    members = detailBean?.userList as MutableList<User>?
                    creator = detailBean?.clubActivityVo?.isOwner ?: false
                    memberPreviewLimit = if (creator) 13 else 15
                    bindMemberGrid()
                    memberAdapter?.setCreator(creator)
                    if ((members?.size ?: 0) > memberPreviewLimit) {
                        this.ll_moreGroup.visibility = View.VISIBLE
                    } else {
                        this.ll_moreGroup.visibility = View.GONE
                    }
                    tv_memberCount.text = " ${members?.size} 人"
                    bindDetailViews()
                }
            }, {
                showToast("获取活动详情失败")
            })
    }

    /**
     * Keeps member order and skips null or empty usernames; the result goes to the picker as
     * extra_Select_Members.
     */
    private fun collectMemberUsernames(): ArrayList<String> {
        val selectMemberUsers = ArrayList<String>()
        members?.forEach { user ->
            val username = user.userName
            if (!username.isNullOrEmpty()) {
                selectMemberUsers.add(username)
            }
        }
        return selectMemberUsers;
    }

    /**
     * Builds a new adapter on every load, replacing the previous one.
     */
    private fun bindMemberGrid() {
        memberAdapter = ClubActivityMemberGridAdapter(this, members, creator, DisplayUtils.getItemSize())
        shownMemberCount = if ((members?.size ?: 0) > memberPreviewLimit) memberPreviewLimit else (members?.size ?: 0)
        chat_detail_group_gv.adapter = memberAdapter
        chat_detail_group_gv.isFocusable = false
        // Positions 0 to shown-1 are members, shown is the add slot (creator only), and shown+1
        // removes members when the creator has more than one shown. For example, a creator with 5
        // members gets profiles at 0–4, add at 5 and remove at 6.
        chat_detail_group_gv.onItemClickListener =  AdapterView.OnItemClickListener { _, _, position, _ ->
            if (position < shownMemberCount) {
                val user = members?.get(position)
                val userName = user?.userName
                // The signed-in user's own entry opens their profile directly, with no lookup.
                if (userName == JMessageClient.getMyInfo().userName) {
                    NewOtherActivity.start(this@ActiveDetailActivity, user?.userName,NewOtherActivity.whomSelf,"",false)
                } else {
                    // Other members need a JMessage lookup to learn friend status; a non-zero code
                    // or null info drops the tap silently.
                    JMessageClient.getUserInfo(user?.userName, object : GetUserInfoCallback() {
                        override fun gotResult(i: Int, s: String?, userInfo: UserInfo?) {
                            if (i != 0 || userInfo == null) return
                            NewOtherActivity.start(this@ActiveDetailActivity, userInfo?.userName,if (userInfo?.isFriend == true) NewOtherActivity.whomFriend else NewOtherActivity.whomStranger,user?.nickname,false)
                        }
                    })
                }
            } else if (position == shownMemberCount) {
                // The slot right after the shown members opens member adding
                if (creator) {
                    // Reuses this activity's own intent, which still holds activityId and clubId,
                    // and retargets it with setClass.
                    intent.putExtra("EXTRA_PAGE_MODE", "extra_page_mode_active_add")
                    intent.putExtra("groupId",clubId)

                    intent.putExtra("extra_Select_Members", collectMemberUsernames())
                    intent.setClass(this@ActiveDetailActivity,MembersInChatActivity::class.java)
                    startActivityForResult(intent,addMemberRequestCode)
                }
            } else if (position == shownMemberCount + 1 && creator && shownMemberCount > 1) {
                // The next slot opens member removal
                intent.putExtra("EXTRA_PAGE_MODE", "extra_page_mode_active_delete")
                intent.putExtra("extra_Select_Members", collectMemberUsernames())
                intent.putExtra("groupId",clubId)
                intent.setClass(this@ActiveDetailActivity,MembersInChatActivity::class.java)
                startActivityForResult(intent, 21)
            }
        }
    }

    /**
     * On success it notifies subscribers with IntegerHolderB(0), shows the server message and
     * closes the page; a failure shows the server message or a fallback.
     */
    private fun enrollInActivity() {
        val params = JsonObject()
        params.addProperty("activityId", activityId)
        dataManager.post(
            ApiEndpoints.url("clubActivityUser/enroll"),
            params
        )
            .subscribe({
                val response = JsonUtils.fromJsonObject(it, BaseModel::class.java)
                if (response?.code != 200)
                    showToast(response?.message ?: "报名失败")
                else {
                    EventBus.getDefault().post(IntegerHolderB(0))
                    showToast(response.message)
                    finish()
                }
            }, {
                showToast("报名失败")
            })
    }

    /**
     * Owners see the edit button and no join row, and non-owners see the join row only when not
     * yet joined. Listeners are reassigned on each reload.
     */
    private fun bindDetailViews() {
        tv_name.text = detailBean?.clubActivityVo?.name
        tv_num.text = detailBean?.clubActivityVo?.num.toString() + "人"
        // startTime is parsed with DateUtils.PATTERN and then reformatted for display.
        tv_time.text = DateUtils.format(DateUtils.parse(detailBean?.clubActivityVo?.startTime,DateUtils.PATTERN))
        tv_address.text = detailBean?.clubActivityVo?.address
        tv_description.text = detailBean?.clubActivityVo?.remark
        if (detailBean?.clubActivityVo?.isOwner == true) {
            tv_title_right_2.visibility = View.VISIBLE
            rl_join.visibility = View.GONE
        } else {
            tv_title_right_2.visibility = View.GONE
            if (detailBean?.clubActivityVo?.joined == true) {
                rl_join.visibility = View.GONE
            } else {
                rl_join.visibility = View.VISIBLE
            }
        }

        // Opens the full member list in view mode with startActivity, so no result comes back.
        ll_moreGroup.setOnClickListener {
            val intent = Intent()

            intent.putExtra("EXTRA_PAGE_MODE", "extra_page_mode_all_active")
            intent.putExtra("groupId",clubId)
            intent.putExtra("extra_Select_Members", collectMemberUsernames())
            intent.setClass(this@ActiveDetailActivity,MembersInChatActivity::class.java)
            startActivity(intent)
        }
        tv_join.setOnClickListener {
            enrollInActivity()
        }
    }

    /**
     * Callers pass type 1 to add and 2 to remove, and the request body carries activityId, type
     * and the users array. The loading dialog is dismissed on both success and error.
     */
    private fun operateMembers(modify: Int, members: ArrayList<String>) {
        val params = JsonObject()
        params.addProperty("activityId", activityId)
        params.addProperty("type", modify)
        params.add("users", JsonUtils.toJsonTree(members))

        dataManager.post(
            ApiEndpoints.url("clubActivityUser/operate"),
            params
        )
            .subscribe({
                loadingDialog?.dismiss()
                val response = JsonUtils.fromJsonObject(it, BaseModel::class.java)
                if (response == null || response.code != 200)
                    showToast(response?.message ?: "操作失败")
                else {
                    // A full reload rebuilds the grid, the member count and the detail views from
                    // fresh server data.
                    loadActivityInfo()
                    showToast(response.message)
                }
            }, {
                loadingDialog?.dismiss()
                showToast("操作失败")
            })
    }
}
