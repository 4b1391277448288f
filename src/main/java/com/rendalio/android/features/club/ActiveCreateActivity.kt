/*
 * Drives a form that creates a new club activity or edits an existing one, then posts it to the
 * server. start() opens it in edit mode with a ClubActivityVo, and startFromConversation() opens
 * it in create mode with the conversation target id as clubId. onCreate injects dataManager, reads
 * those extras into pushId and activityVo, then runs initUI and loadUserConfig. Each field change
 * calls updateSubmitState, which enables tv_create only when every field is filled; that enabled
 * state also decides whether back asks for confirmation. A tap on tv_create compares the prices in
 * moneyConfig, and only after the user confirms does submitForm post to the create or edit
 * endpoint.
 */
package com.rendalio.android.features.club

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.util.DateUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bigkoo.pickerview.TimePickerView
import com.google.gson.JsonObject
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.dialog2.TwoButtonDialog
import app.holder.IntegerHolderB
import app.chat.contact.DialogHelper
import app.helper.JsonUtils
import cn.jpush.im.android.api.enums.ConversationType
import cn.jpush.im.android.api.model.ChatRoomInfo
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.UserInfo
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.club.ClubActivityVo
import com.rendalio.android.pro.R
import org.greenrobot.eventbus.EventBus
import jiguang.chat.utils.citychoose.view.SelectAddressDialog
import jiguang.chat.utils.citychoose.view.myinterface.SelectAddressInterface
import kotlinx.android.synthetic.main.activity_active_create.*
import javax.inject.Inject

/**
 * 创建活动或修改活动
 */
@SuppressLint("CheckResult")
class ActiveCreateActivity : BaseActivity(), SelectAddressInterface {

    /**
     * Left empty; this form only uses the area and time callbacks of SelectAddressInterface.
     */
    override fun setGender(gender: String?) {
    }

    /**
     * Receives the address picked in SelectAddressDialog; submitForm later splits this text on "-"
     * into province, city and area.
     */
    override fun setAreaString(area: String?) {
        tv_address.text = area
        updateSubmitState()
    }

    /**
     * Called from the time picker with text already formatted by DateUtils.format, and that text
     * is sent as startTime.
     */
    override fun setTime(time: String) {
        tv_time.text = time
        updateSubmitState()
    }

    /**
     * Sent as "pushId" in the request body; it stays empty when the screen is opened through
     * start().
     */
    var pushId = "" //跳转此界面的 基类的id
    /**
     * Parsed from et_num on every edit: empty or non-numeric text such as "12a" gives 0, which
     * keeps tv_create disabled.
     */
    var num = 0 //数量
    var activityVo: ClubActivityVo? = null //被编辑的俱乐部活动

    companion object {
        /**
         * Edit entry point: no clubId extra is set, so pushId stays empty and the request goes to
         * the edit endpoint.
         */
        fun start(context: Context, clubActivityVo: ClubActivityVo) {
            val intent = Intent(context, ActiveCreateActivity::class.java)
            intent.putExtra("clubActivityVo", clubActivityVo)
            context.startActivity(intent)
        }

        /**
         * Create entry point: clubId is the user name for single chats, the group id for groups
         * and the room id for chat rooms, and any other type is read as GroupInfo. Every branch
         * starts the screen for a result with request code 99; a null activity returns without
         * launching anything.
         */
        fun startFromConversation(activity: Activity?, conversation: Conversation) {
            if (activity == null) {
                return
            }
            val clubId: String
            val intent = Intent(activity, ActiveCreateActivity::class.java)
            when (conversation.type) {
                ConversationType.single -> {
                    clubId = (conversation.targetInfo as UserInfo).userName
                    intent.putExtra("clubId", clubId)
                    activity.startActivityForResult(intent, 99)
                }
                ConversationType.group -> {
                    clubId = (conversation.targetInfo as GroupInfo).groupID.toString()
                    intent.putExtra("clubId", clubId)
                    activity.startActivityForResult(intent, 99)
                }
                ConversationType.chatroom -> {
                    clubId = (conversation.targetInfo as ChatRoomInfo).roomID.toString()
                    intent.putExtra("clubId", clubId)
                    activity.startActivityForResult(intent, 99)
                }
                else -> {
                    clubId = (conversation.targetInfo as GroupInfo).groupID.toString()
                    intent.putExtra("clubId", clubId)
                    activity.startActivityForResult(intent, 99)
                }
            }
        }
    }

    /**
     * Builds the request body from the current view texts plus num and pushId, so it should run
     * only after updateSubmitState has enabled tv_create.
     */
    fun submitForm() {
        val map = JsonObject()

        val addressSplit = tv_address.text?.split("-")

        // Address keys are added only when the split list is not empty; a picked value like
        // "A-B-C" yields province A, city B and area C, and the full text goes under "address".
        if(!addressSplit.isNullOrEmpty()){
            map.addProperty("province", addressSplit[0]) //省
            map.addProperty("city", addressSplit[1]) //市
            map.addProperty("area", addressSplit[2]) //区
            map.addProperty("address", tv_address.text.toString()) //详细地址
        }

        map.addProperty("startTime", tv_time.text.toString()) //活动时间
        map.addProperty("name", et_name.text.toString()) //活动名称
        map.addProperty("num", num) //活动人数
        map.addProperty("remark", et_msg.text.toString()) //活动描述
        map.addProperty("pushId", pushId) //推送id

        // The id is added only in edit mode, the same condition that selects the edit endpoint
        // below.
        if (activityVo != null) { //活动id
            map.addProperty("id", activityVo?.id)
        }

        dataManager.post(
                ApiEndpoints.url(
                        if ((activityVo == null)) "clubActivity/create"
                        else "clubActivity/edit"), map)
                .subscribe({
                val baseModel = JsonUtils.parseBaseModel(it, BaseModel::class.java)
                when {
                    // Code 200 posts IntegerHolderB(0) on the EventBus before finishing. Code 600
                    // shows the price message built from moneyConfig, or the server message while
                    // moneyConfig is still null.
                    baseModel.code == 200 -> {
                        showToast(baseModel.message)
                        EventBus.getDefault().post(IntegerHolderB(0))
                        finish()
                    }
                    baseModel.code == 600 -> {
                        val activityMoney = moneyConfig?.activityMoney
                        if (activityMoney == null) {
                            showToast(baseModel.message)
                        } else {
                            DialogHelper.instance.showMessage(
                                this@ActiveCreateActivity,
                                getString(R.string.wechat_create_activte, activityMoney.toString())
                                        + getString(R.string.wechat_how_money)
                            )
                        }
                    }
                    else -> {
                        showToast(baseModel.message)
                    }
                }
            }, {
                // The network error message follows the mode, matching the endpoint that was
                // called.
                if (activityVo == null) {
                    showToast("活动创建失败")
                } else {
                    showToast("活动修改失败")
                }
            })
    }

    /**
     * Fetches user/config and stores the result as moneyConfig. A parse failure or a failed cast
     * is printed and leaves moneyConfig null, and a network error is ignored.
     */
    private fun loadUserConfig() {
        dataManager.get(ApiEndpoints.url("user/config"))
                .subscribe({
                    try {
                        val baseModel = JsonUtils.parseBaseModel(it, UserMoneyConfigModel::class.java)
                        moneyConfig = baseModel.result as UserMoneyConfigModel
                    } catch (e:Exception){
                        e.printStackTrace()
                    }

                }, { })

    }

    /**
     * Stays null until user/config succeeds. The tap check reads it as 0; a 600 reply then shows
     * the server message.
     */
    var moneyConfig: UserMoneyConfigModel? = null

    /**
     * Sets the title and button texts by mode, registers every listener, and in edit mode fills
     * the fields last.
     */
    private fun initUI() {
        if (activityVo != null) {
            tv_title_middle.text = "修改活动"
            tv_create.text = "保存并发布"
        } else {
            tv_title_middle.text = "我的活动"
            tv_create.text = "支付并发起"
        }
        iv_title_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@ActiveCreateActivity.onBackPressed()
            }
        })
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })
        et_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // num is reset first so that clearing the field sets it back to 0 rather than
                // keeping the last value.
                num = 0
                if (!TextUtils.isEmpty(s)) {
                    num = s.toString().toIntOrNull() ?: 0
                }
                updateSubmitState()

            }
        })

        ll_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                KeyboardUtils.hideSoftInput(this@ActiveCreateActivity)
                KeyboardUtils.hideSoftInput(this@ActiveCreateActivity)
                // The picker offers year, month, day, hour and minute, runs as a dialog, does not
                // wrap around, and hands its date to setTime.
                val builder = TimePickerView.Builder(this@ActiveCreateActivity, TimePickerView.OnTimeSelectListener { date, v ->
                    val time = DateUtils.format(date)
                    setTime(time)
                })
                builder.setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                builder.setCancelText("取消")
                builder.setSubmitText("确定")
                builder.setTitleSize(20)
                builder.setSubCalSize(20)
                builder.setOutSideCancelable(true)
                builder.isDialog(true)
                builder.setTitleBgColor(Color.BLACK)
                builder.isCyclic(false);
                val build = builder.build()
                build.show()
            }
        })

        tv_address.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                KeyboardUtils.hideSoftInput(this@ActiveCreateActivity)
                // The chosen area comes back through setAreaString, because this activity is
                // passed as the SelectAddressInterface.
                SelectAddressDialog(this@ActiveCreateActivity, this@ActiveCreateActivity, 3, null, null).showDialog()
            }
        })

        et_msg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })

        tv_create.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Both prices default to 0 while moneyConfig is null, so 0 <= 0 shows the
                // confirmation. With activityMoney 50 and ticketAmount 30, 50 > 30 shows only the
                // price message and nothing is posted. With ticketAmount 80, the dialog appears
                // and "去发起" calls submitForm.
                val activityMoney = moneyConfig?.activityMoney ?: 0
                val ticketAmount = moneyConfig?.ticketAmount ?: 0

                if (activityMoney <= ticketAmount) {
                    val dialog = TwoButtonDialog(this@ActiveCreateActivity)
                    dialog.setMessageWithButton("提示", "发起活动需花费" + activityMoney + "钻石,是否去发起",
                        "去发起", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dismiss()
                                submitForm()
                            }
                        })
                    dialog.show()
                } else {
                    DialogHelper.instance.showMessage(
                        this@ActiveCreateActivity, getString(R.string.wechat_create_activte,activityMoney.toString())
                                + getString(R.string.wechat_how_money))
                }
            }
        })

        // The fields are filled after the watchers are registered, so setText runs
        // updateSubmitState. tv_time is set directly, and the later et_msg.setText re-checks the
        // state with the time already present.
        if (activityVo != null) {
            //编辑的活动
            et_name.setText(activityVo?.name)
            et_num.setText("" + activityVo?.num)
            //把日期转化为固定的字符串格式
            tv_time.text = DateUtils.format(DateUtils.parse(activityVo?.startTime, DateUtils.PATTERN))
            tv_address.text = activityVo?.address
            et_msg.setText(activityVo?.remark)
        }
    }

    /**
     * The button is enabled only when name, address, message and time are all non-empty and num is
     * at least 1.
     */
    private fun updateSubmitState() {
        val canSubmit = !TextUtils.isEmpty(et_name.text)
                && !TextUtils.isEmpty(tv_address.text)
                && !TextUtils.isEmpty(et_msg.text)
                && !TextUtils.isEmpty(tv_time.text)
                && num > 0
        tv_create.isEnabled = canSubmit
    }

    /**
     * A partly filled form, for example one with only a name, leaves tv_create disabled, so back
     * exits without a prompt.
     */
    override fun onBackPressed() {
        //如果还能点击，就说明有数据输入
        if (tv_create.isEnabled) {
            val dialog = TwoButtonDialog(this)
            dialog.setMessage("提示", "如果退出，内容将丢失\n确定要继续退出？", object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dialog.dismiss()
                    // Calls the superclass directly so that this override, and its dialog, is not
                    // entered again.
                    super@ActiveCreateActivity.onBackPressed()
                }
            })
            dialog.show()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_active_create
    }

    /**
     * Injected in onCreate before initUI and loadUserConfig use it; moving the inject call after
     * them would touch an uninitialized lateinit.
     */
    @Inject
    lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        if (intent.hasExtra("clubId")) {
            // A clubId extra comes only from startFromConversation and becomes the pushId that is
            // sent.
            pushId = intent.getStringExtra("clubId")
        }
        if (intent.hasExtra("clubActivityVo")) {
            activityVo = intent.getSerializableExtra("clubActivityVo") as ClubActivityVo?
        }
        initUI()
        // The config request is asynchronous, so taps on tv_create before it returns use the 0
        // price defaults.
        loadUserConfig()
    }
}
