/*
 * Shows an incoming friend invitation and lets the user accept or decline it through the chat
 * SDK's contact manager. The requester's profile is loaded through the injected presenter, which
 * calls back into setAccount. The presenter is attached in onCreate and detached in onDestroy. On
 * a successful reply, the screen returns result code 2 with the list position and a button state
 * to its caller and then closes. An accept also notifies listeners over EventBus and starts a
 * conversation if none exists.
 */
package com.rendalio.android.features.friend

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.google.gson.JsonObject
import cn.jpush.im.android.api.ContactManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback
import app.inject.other.AccountPresenter
import app.inject.other.AccountView
import app.helper.ImageUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.pro.R
import javax.inject.Inject
import jiguang.chat.entity.Event
import jiguang.chat.entity.EventType
import jiguang.chat.utils.SharePreferenceManager
import kotlinx.android.synthetic.main.activity_new_friend.*
import org.greenrobot.eventbus.EventBus

class NewFriendActivity : BaseActivity(), AccountView {

    private var userName: String? = null
    private var targetAppKey: String? = null
    private var reason: String? = null
    /**
     * Row index from the caller, echoed back in the result so the caller can update that row.
     */
    private var position: Int? = null

    @Inject
    lateinit var otherPresenter: AccountPresenter

    private var account: AccountModel? = null

    override fun getLayout(): Int {
        return R.layout.activity_new_friend
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        otherPresenter.attachView(this)

        userName = intent.getStringExtra("userName")
        reason = intent.getStringExtra("reason")
        targetAppKey = intent.getStringExtra("targetAppKey")
        // Defaults to -1 when the caller passes no position.
        position = intent.getIntExtra("position", -1)

        initView()
        loadUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        otherPresenter.detachView()
    }

    private fun initView() {
        tv_title_middle.text = "新的好友"
        iv_title_left.setOnClickListener {
            finish()
        }

        tv_agree.setOnClickListener {
            ContactManager.acceptInvitation(userName, targetAppKey, object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String) {
                    // Only responseCode 0 counts as success; on any other code the screen stays
                    // open and shows nothing.
                    if (responseCode == 0) {
                        val intent = Intent()
                        intent.putExtra("position", position)
                        // Button state 2 marks an accepted invitation, while 1 is used below for a
                        // declined one.
                        intent.putExtra("btn_state", 2)
                        setResult(2, intent)
                        EventBus.getDefault().post(Event.Builder().setType(EventType.addFriend)
                            .setFriendId(SharePreferenceManager.getItem()!!).build())
                        // A conversation is created and announced only if one with this user and
                        // app key does not already exist.
                        if (JMessageClient.getSingleConversation(userName, targetAppKey) == null) {
                            val conversation = Conversation.createSingleConversation(userName, targetAppKey)
                            EventBus.getDefault().post(Event.Builder()
                                .setType(EventType.createConversation)
                                .setConversation(conversation)
                                .build())
                        }
                        finish()
                    }
                }

            })
        }

        tv_reject.setOnClickListener {
            // Sends a fixed decline reason to the requester, and the result uses the same code 2
            // with state 1.
            ContactManager.declineInvitation(userName, targetAppKey, "拒绝了您的好友请求", object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String) {
                    if (responseCode == 0) {
                        val intent = Intent()
                        intent.putExtra("position", position)
                        intent.putExtra("btn_state", 1)
                        setResult(2, intent)
                        finish()
                    }
                }

            })
        }
    }

    private fun loadUserInfo() {
        val params = JsonObject()
        params.addProperty("userName", userName)
        otherPresenter.loadAccount(params)
    }

    override fun setAccount(result: BaseModel<AccountModel>?) {
        // The profile is bound only when the code is 200 and a result is present; otherwise the
        // views keep their layout defaults.
        if (result?.code != null && result.code == 200) {
            if (result.result != null) {
                account = result.result
                bindUserInfo()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindUserInfo() {
        // Nullable fields are interpolated directly, so missing values show as the text "null".
        et_content.text = "${account?.nickname}:\n${reason}"
        tv_age.text = "${account?.age}岁丨${account?.area}"
        tv_name.text = account?.nickname
        ImageUtils.loadRoundImage(riv_avatar, account?.headerUrl)

        // Sex 0 shows the male icon; any other value, including null, shows the female icon.
        if (account?.sex == 0) {
            iv_sex.setImageResource(R.mipmap.button_man_pressed)
        } else {
            iv_sex.setImageResource(R.mipmap.button_women_pressed)

        }
    }
}
