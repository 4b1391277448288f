/*
 * Collects an amount, an optional message and, outside single chats, a packet count, then posts
 * them to redpacketSend/sendRedpacket. start turns a Conversation into the extras "type" ("1"
 * single, "2" group, "3" chatroom), "targetId" and "conversationType", and onCreate finishes the
 * activity if type or targetId is missing. Text watchers copy the amount and count fields into
 * money and count and re-check the send button after each edit. Sending disables the button. On
 * code 200 the activity finishes and reopens ChatActivity for the same conversation; on any other
 * result the button state is checked again.
 */
package com.rendalio.android.features.packet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.chat.contact.DialogHelper
import app.helper.JsonUtils
import cn.jpush.im.android.api.enums.ConversationType
import cn.jpush.im.android.api.model.ChatRoomInfo
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.UserInfo
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.pro.R
import io.reactivex.functions.Consumer
import javax.inject.Inject
import jiguang.chat.activity.ChatActivity
import kotlinx.android.synthetic.main.activity_packet_send.*

// 发送单个/群红包(填金额、留言、个数)。
class PacketSendActivity : BaseActivity() {

    // Casts targetInfo by conversation type; any other type gets an empty targetId and no "type",
    // so parseIntent fails and the new activity finishes.
    companion object Launcher {
        fun start(context: Context, conversation: Conversation) {
            val intent = Intent(context, PacketSendActivity::class.java).apply {
                putExtra("conversationType", conversation.type)
                val targetId: String
                when (conversation.type) {
                    ConversationType.single -> {
                        targetId = (conversation.targetInfo as UserInfo).userName
                        putExtra("type", "1")
                    }
                    ConversationType.group -> {
                        // Group and chatroom ids travel as strings, and sendPacket turns them back
                        // into Long for ChatActivity.
                        targetId = (conversation.targetInfo as GroupInfo).groupID.toString()
                        putExtra("type", "2")
                    }
                    ConversationType.chatroom -> {
                        targetId = (conversation.targetInfo as ChatRoomInfo).roomID.toString()
                        putExtra("type", "3")
                    }
                    else -> targetId = ""
                }
                putExtra("targetId", targetId)
            }
            context.startActivity(intent)
        }
    }

    @Inject lateinit var dataManager: DataManager

    override fun getLayout(): Int = R.layout.activity_packet_send

    // Picks the target key in the request ("userName", "groupId" or "roomId") and is also sent as
    // "type".
    private var chatType: String = ""
    private var isSinglePacket = true
    private var targetId: String? = null
    private var conversationType: ConversationType? = null
    // Both are whole numbers parsed from their fields, and 0 stands for an empty field.
    private var money: Int = 0
    private var count: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        // Returns before initUI, so no listeners are attached when the target is missing.
        if (!parseIntent()) {
            finish()
            return
        }
        // Only a single chat sends one packet; group and chatroom chats show the count field and
        // require a count.
        isSinglePacket = chatType == "1"
        initUI()
        loadUserConfig()
    }

    private fun parseIntent(): Boolean {
        chatType = intent.getStringExtra("type") ?: ""
        if (chatType.isEmpty()) return false
        targetId = intent.getStringExtra("targetId")
        if (targetId.isNullOrEmpty()) return false
        // May be null, and then ChatActivity is started after a success without any target extra.
        conversationType = intent.getSerializableExtra("conversationType") as ConversationType?
        return true
    }

    private fun initUI() {
        tv_back.setOnClickListener { finish() }
        if (!isSinglePacket) {
            ll_number_packet.visibility = View.VISIBLE
        } else {
            ll_number_packet.visibility = View.GONE
        }
        et_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Resets money to 0 first, so clearing the field leaves 0; typing "50" sets money
                // to 50.
                setMoneyValue(0)
                val str = s.toString()
                if (str.isNotEmpty()) {
                    setMoneyValue(str.toInt())
                }
                updateSendButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        et_number_packet.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setCount(0)
                val str = s.toString()
                if (str.isNotEmpty()) {
                    setCount(str.toInt())
                }
                updateSendButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        et_msg.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val len = et_msg.text.toString().length
                // Only shows the length, for example "2/12" after two characters, and does not
                // limit the input itself.
                tv_count.text = len.toString() + "/12"
            }

            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        tv_send_packet.setOnClickListener {
            var message = et_msg.text.toString()
            if (message.isEmpty()) {
                // A blank message is replaced by the default greeting before sending.
                message = "恭喜发财 大吉大利！"
            }
            // Stays disabled while the request is pending; only updateSendButton in the callbacks
            // enables it again.
            tv_send_packet.isEnabled = false
            sendPacket(message)
        }
    }

    private fun loadUserConfig() {
        // Parse errors are caught and printed, and network errors are dropped without any message.
        dataManager.get(ApiEndpoints.url("user/config")).subscribe(Consumer<JsonObject> { response ->
            try {
                val model = JsonUtils.parseBaseModel(response, UserMoneyConfigModel::class.java)
                onUserConfigLoaded(model.result)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, Consumer<Throwable> { })
    }

    /** 用户配置加载完成。 */
    fun onUserConfigLoaded(config: UserMoneyConfigModel?) {

    }

    /** 当前会话的目标 id。 */
    fun getTargetId(): String? = targetId

    /** 当前会话类型。 */
    fun getConversationType(): ConversationType? = conversationType

    // Worked example: in a group with money 100 and count 0 the button stays disabled; in a single
    // chat money 100 alone enables it.
    private fun updateSendButton() {
        if (!isSinglePacket) {
            tv_send_packet.isEnabled = money > 0 && count > 0
        } else {
            tv_send_packet.isEnabled = money > 0
        }
    }

    fun setMoneyValue(value: Int) {
        this.money = value
    }

    fun setCount(value: Int) {
        this.count = value
    }

    @SuppressLint("CheckResult")
    private fun sendPacket(message: String) {
        val params = JsonObject().apply {
            when (chatType) {
                "1" -> addProperty("userName", targetId)
                "2" -> addProperty("groupId", targetId)
                "3" -> addProperty("roomId", targetId)
                else -> {}
            }
            addProperty("type", chatType)
            // The count is sent for single chats too, where it stays 0.
            addProperty("count", count)
            addProperty("message", message)
            addProperty("money", money)
        }
        dataManager.post(ApiEndpoints.url("redpacketSend/sendRedpacket"), params).subscribe(Consumer<JsonObject> { response ->
            val result = JsonUtils.parseBaseModel(response, BaseModel::class.java)
            // Only code 200 counts as success; a null code goes to the last branch.
            if (result.code != null && result.code == 200) {
                showToast(result.message)
                setResult(Activity.RESULT_OK)
                // finish only schedules teardown, so starting ChatActivity from this context
                // afterwards still works.
                finish()
                val intent = Intent(this@PacketSendActivity, ChatActivity::class.java)
                intent.putExtra("conversationType", getConversationType())
                when (getConversationType()) {
                    ConversationType.single -> intent.putExtra("targetId", getTargetId())
                    ConversationType.group -> intent.putExtra("groupId", getTargetId()?.toLong())
                    ConversationType.chatroom -> intent.putExtra("chatRoomId", getTargetId()?.toLong())
                    else -> {}
                }
                startActivity(intent)
            } else if (result.code != null && result.code == 600) {
                // Code 600 shows the wechat_how_money string in a dialog and keeps the user on
                // this screen.
                DialogHelper.showMessage(this@PacketSendActivity, getString(R.string.wechat_how_money))
                updateSendButton()
            } else {
                showToast(result.message)
                updateSendButton()
            }
        }, Consumer<Throwable> {
            // On a network error the button is re-enabled from the current money and count.
            showToast("红包发送失败")
            updateSendButton()
        })
    }
}
