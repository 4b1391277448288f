/*
 * Screen for creating a club or, when started with a positive roomId extra, editing an existing
 * one. The form collects an avatar, name, description, a province-city-area location and red
 * packet settings into clubBean, which the text watchers, the address dialog callback, the packet
 * screen result and the avatar upload each update. The submit button is enabled only while name,
 * location and description text are non-empty. The click handler also requires an uploaded avatar,
 * a name and a red packet send time before posting to club/add or club/edit. A money config
 * fetched at start is used only to word the reply for response code 600.
 */
package com.rendalio.android.features.club

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.api.ApiEndpoints
import app.chat.contact.DialogHelper
import app.dialog2.TwoButtonDialog
import app.helper.ImageUtils
import app.helper.JsonUtils
import app.helper.MediaPicker
import app.holder.IntegerHolderE
import app.holder.UserNotifyHolder
import app.net.factory.DataManager
import app.net.upload.ProgressObserver

import com.google.gson.JsonObject
import com.matisse.Matisse
import com.matisse.utils.PathUtils

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation

import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.UserNotifyModel
import com.rendalio.android.data.model.club.ClubCreateBean
import com.rendalio.android.data.model.club.CreateClub
import com.rendalio.android.features.packet.PacketClubActivity
import com.rendalio.android.pro.R as ProR

import io.reactivex.functions.Consumer
import jiguang.chat.entity.Event
import jiguang.chat.entity.EventType
import jiguang.chat.utils.SharePreferenceManager
import jiguang.chat.utils.ToastUtil
import jiguang.chat.utils.citychoose.view.SelectAddressDialog
import jiguang.chat.utils.citychoose.view.myinterface.SelectAddressInterface

import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

import java.io.File
import java.io.InputStreamReader

import javax.inject.Inject

/**
 * The lint suppression covers the subscribe calls whose returned Disposable is dropped; this class
 * keeps none, so it never disposes these subscriptions itself.
 */
@SuppressLint("CheckResult")
class ClubCreateActivity : BaseActivity(), SelectAddressInterface {


    companion object {

        /**
         * Opens the screen in create mode, because no roomId extra is set and roomId stays 0.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ClubCreateActivity::class.java))
        }

        /**
         * A positive roomId switches the screen to edit mode; passing 0 behaves like launch.
         */
        fun launchForRoom(context: Context, roomId: Long) {
            val intent = Intent(context, ClubCreateActivity::class.java)
            intent.putExtra("roomId", roomId)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var dataManager: DataManager
    /**
     * Null in edit mode until loadClubDetails succeeds, and replaced wholesale by the bean
     * returned from the packet screen.
     */
    var clubBean: ClubCreateBean? = null
    private var userMoneyConfig: UserMoneyConfigModel? = null
    /**
     * 0 means create mode; any positive value is sent as pushId and selects the edit endpoints.
     */
    private var roomId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        if (intent.hasExtra("roomId")) {
            roomId = intent.getLongExtra("roomId", 0)
        }
        // Only create mode gets an empty bean at once; in edit mode text typed before the details
        // arrive is not stored, because the watchers skip a null bean.
        if (roomId == 0L){
            clubBean = ClubCreateBean()
        }
        // roomId must be set before this, since initUI uses it to choose titles and to start
        // loading details.
        initUI()
        loadUserMoneyConfig()
    }

    /**
     * Reads the views rather than clubBean. For example, name "A", empty city and description "B"
     * leave the button disabled, and onBackPressed then exits without asking.
     */
    private fun updateSubmitButton() {
        val submitButton = findViewById<TextView>(R.id.tv_create_club)
        val name = findViewById<EditText>(R.id.et_name).text
        val city = findViewById<TextView>(R.id.tv_city).text
        val description = findViewById<EditText>(R.id.et_description).text
        submitButton.isEnabled = !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(description)
    }

    /**
     * Request values come from clubBean, not from the views; the city text is only split.
     */
    private fun submitClubRequest() {
        showProgress(true)

        // 城市选择文本格式为"省-市-区"
        val cityText = findViewById<TextView>(R.id.tv_city).text
        // String.split returns at least one element even for empty text, so the location fields
        // below are added from clubBean.
        val features = cityText.split("-")
        val requestParams = JsonObject()

        // 填充请求参数
        if (features.isNotEmpty()) {
            requestParams.addProperty("province", clubBean?.province)
            requestParams.addProperty("city", clubBean?.city)
            requestParams.addProperty("area", clubBean?.area)
        }

        requestParams.addProperty("name", clubBean?.name)
        requestParams.addProperty("remark", clubBean?.remark)
        requestParams.addProperty("href", clubBean?.href)
        requestParams.addProperty("redPacketMoney",clubBean?.redPacketMoney)
        requestParams.addProperty("redPacketNum",clubBean?.redPacketNum)
        requestParams.addProperty("redPacketSendTime",clubBean?.redPacketSendTime)

        // 只有在编辑时才添加 "pushId"
        if (roomId > 0) {
            requestParams.addProperty("pushId", roomId)
        }

        // 执行网络请求
        dataManager.post(ApiEndpoints.url(if (roomId > 0) "club/edit" else "club/add"), requestParams)
            .subscribe(Consumer { jsonString ->

                val response = JsonUtils.parseBaseModel(jsonString, CreateClub::class.java)
                when (response.code) {
                    200 -> {
                        Thread.sleep(200)
                        // 请求成功处理
                        showProgress(false)
                        EventBus.getDefault().post(IntegerHolderE(0))

                        // The screen finishes on code 200 whether or not a result came back; only
                        // a non-null result triggers the notification and conversation steps.
                        val ajModel = response.result as CreateClub?
                        if (ajModel != null) {

                            // Subscribers receive a UserNotifyModel with eventType 2 carrying the
                            // new club's user name and pushId.
                            val userNotify = UserNotifyModel()
                            userNotify.eventType = 2
                            userNotify.userName = ajModel.userName
                            userNotify.pushId = ajModel.pushId.toInt()
                            EventBus.getDefault().post(UserNotifyHolder(userNotify))

                            // The createConversation event is posted only when no group
                            // conversation for this pushId exists yet, so an existing one is not
                            // announced again.
                            var conversation = JMessageClient.getGroupConversation(ajModel.pushId)
                            if (conversation == null) {
                                conversation = Conversation.createGroupConversation(ajModel.pushId)
                                EventBus.getDefault().post(Event.Builder().setType(EventType.createConversation).setConversation(conversation).build())
                            }
                        }
                        finish()
                    }
                    // The dialog text joins two strings, the first formatted with groupMoney.
                    600 ->{
                        showProgress(false)
                        // userMoneyConfig is fetched asynchronously in onCreate. If that request
                        // has not finished or failed, the server message is shown instead.
                        val groupMoney = userMoneyConfig?.groupMoney
                        if (groupMoney == null) {
                            showToast(response.message)
                        } else {
                            DialogHelper.showMessage(this,StringBuilder(this.getString(ProR.string.wechat_create_club,"$groupMoney"))
                                .append(this.getString(ProR.string.wechat_how_money)).toString())
                        }
                    }
                    else -> {
                        // 请求失败处理
                        showToast(response.message)
                        showProgress(false)
                    }
                }

            }, Consumer { throwable ->
                showProgress(false)
                // A transport or parse error shows a generic failure text that depends on the
                // mode: edit failed or create failed.
                showToast(if (roomId > 0) "编辑失败" else "创建失败")
                // 请求失败处理
            })
        }


    /**
     * Must run after roomId is read from the intent; listeners write into clubBean and refresh the
     * submit button.
     */
    fun initUI() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            onBackPressed()
        }
        // 处理头像上传
        findViewById<RelativeLayout>(R.id.rl_head).setOnClickListener {
            // The chosen image comes back through onActivityResult, which handles Matisse results
            // under request code 26.
            MediaPicker.pickImagesWithMax(this,1,0)
        }

        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Stores the name only when clubBean exists, then refreshes the button from the view
            // text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clubBean?.let {
                    it.name = findViewById<EditText>(R.id.et_name).text.toString()
                }
                updateSubmitButton()
            }
        })

        findViewById<LinearLayout>(R.id.ll_city).setOnClickListener {
            // This activity is the callback, so the chosen location arrives in setAreaString.
            SelectAddressDialog(this,this@ClubCreateActivity,3,null,null).showDialog()
        }

        // Request code 200 matches the branch in onActivityResult that replaces clubBean with the
        // bean the packet screen returns.
        findViewById<LinearLayout>(R.id.ll_red_page).setOnClickListener {
            //做个红包数据封装
            PacketClubActivity.Launcher.launch(this,clubBean,200)
        }

        findViewById<EditText>(R.id.et_description).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Mirrors the name watcher but stores the description in remark.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clubBean?.let {
                    it.remark = findViewById<EditText>(R.id.et_description).text.toString()
                }
                updateSubmitButton()
            }
        })

        // Checks run in order avatar, name, red packet send time, and only the first missing one
        // is reported. For example, with an avatar uploaded but no name the user sees the name
        // prompt and nothing is posted.
        findViewById<TextView>(R.id.tv_create_club).setOnClickListener {

            if (clubBean?.href.isNullOrEmpty()) {
                showToast("请选择俱乐部头像")
                return@setOnClickListener
            }

            if (clubBean?.name.isNullOrEmpty()) {
                showToast("请输入俱乐部名称")
                return@setOnClickListener
            }
            if (clubBean?.redPacketSendTime.isNullOrEmpty()) {
                showToast("请设置俱乐部红包")
                return@setOnClickListener
            }

            submitClubRequest()

        }
        // Edit mode shows the edit title and a save label and loads the existing club; create mode
        // shows creation titles.
        if (roomId > 0) {

            findViewById<TextView>(R.id.tv_title_middle).setText("编辑俱乐部")
            findViewById<TextView>(R.id.tv_create_club).setText("保存")
            loadClubDetails()
        } else {
            findViewById<TextView>(R.id.tv_title_middle).setText("俱乐部创建信息")
            findViewById<TextView>(R.id.tv_create_club).setText("完成创建")
        }
    }

    /**
     * Called only from initUI in edit mode. On code 200 the loaded bean replaces clubBean, and
     * setText on the name and description fires the watchers, which write the same text back into
     * it.
     */
    fun loadClubDetails(){
        val requestParams = JsonObject()
        requestParams.addProperty("pushId", roomId)
        dataManager.post(ApiEndpoints.url("club/getById"), requestParams)
            .subscribe(Consumer { jsonString ->
                val response = JsonUtils.parseBaseModel(jsonString,ClubCreateBean::class.java)
                // Any other code shows the server message, and the form stays empty.
                if (response.code != null && response.code == 200) {
                    // 请求成功处理
                    clubBean = response.result as ClubCreateBean?

                    //设置名称
                    findViewById<EditText>(R.id.et_name).apply {
                        setText(clubBean?.name)
                    }
                    //设置城市
                    val city = "${clubBean?.province}-${clubBean?.city}-${clubBean?.area}"
                    // The location is rebuilt in the province-city-area form that setAreaString
                    // splits; a null part appears as the text null.
                    val dest = clubBean?.remark
                    findViewById<TextView>(R.id.tv_city).apply {
                        setText(city)
                    }
                    findViewById<EditText>(R.id.et_description).apply {
                        setText(dest)
                    }
                    val riv_head = findViewById<RoundedImageView>(R.id.riv_head)
                    ImageUtils.loadImageWithDefault(riv_head,clubBean?.href,ProR.mipmap.head_image)
                    findViewById<TextView>(R.id.tv_red_page).apply {
                        setText("已设置")
                    }

                    // Refreshing here lets the loaded text enable the button and the back-press
                    // prompt.
                    updateSubmitButton()

                } else {
                    showToast(response.message)
                }
            }, Consumer { throwable ->
                showProgress(false)
                // roomId is always positive on this path, so the edit-failed text is shown.
                showToast(if (roomId > 0) "编辑失败" else "创建失败")
                // 请求失败处理
            })
    }


    /**
     * Parse errors are printed and network errors ignored; in both cases userMoneyConfig stays
     * null.
     */
    fun loadUserMoneyConfig() {
        dataManager.get(ApiEndpoints.url("user/config"))
            .subscribe(Consumer { jsonString ->
                try {
                    val response = JsonUtils.parseBaseModel(jsonString, UserMoneyConfigModel::class.java)
                    userMoneyConfig = response.result as UserMoneyConfigModel?
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Consumer<Throwable> { })


    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the returned intent lacks the bean extra, clubBean becomes null and later field
        // writes and checks treat the club as empty.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // 处理返回的数据
            data?.let {
                findViewById<TextView>(R.id.tv_red_page).apply {
                    setText("已设置")
                }
                val roomBean = it.getSerializableExtra("Extra_club_Create_Bean") as ClubCreateBean?
               clubBean = roomBean
            }
        }

        // Each selected item with a non-empty path is previewed and uploaded; only the first one
        // is also cached as the avatar path.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            val result = Matisse.obtainResult(data)
            //拿到图片文件
            result?.forEachIndexed { index, item ->
                val path = PathUtils.getPath(this, item.contentUri) ?: ""
                if ((path ?: "").isNotEmpty()) {
                    if (index == 0) {
                        SharePreferenceManager.setCachedAvatarPath(path)
                    }
                    val view = findViewById<RoundedImageView>(R.id.riv_head)
                    ImageUtils.loadImageWithDefault(view, path, ProR.mipmap.head_image)
                    uploadAvatar(File(path))
                }
            }
        }
    }

    // 上传头像
    fun uploadAvatar(file: File) {
        // The preview shows the local file at once; href changes only when the upload returns a
        // result.
        val apiUrl = ApiEndpoints.url("file/upload")  // 文件上传API端点
        dataManager.upload(apiUrl, file, object : ProgressObserver<ResponseBody>() {
            override fun onSuccess(t: ResponseBody?) {

                val JSON_BUFFER_LENGTH = 2048
                val jsonBuffer = CharArray(JSON_BUFFER_LENGTH)
                val jsonString = StringBuilder()
                val jsonReader = InputStreamReader(t?.byteStream(), "UTF-8")
                var n = 0
                jsonReader.use {
                    // read returns -1 at end of stream, ending the loop; each pass appends the n
                    // characters read, and use closes the reader.
                    while (jsonReader.read(jsonBuffer, 0, jsonBuffer.size).also { n = it } >= 0) {
                        jsonString.append(jsonBuffer, 0, n)
                    }
                }

                // A null result keeps the previous href, so without an earlier upload the submit
                // check still asks for an avatar.
                val entity: BaseModel<*> = JsonUtils.fromJson(jsonString.toString(), BaseModel::class.java)
                if (entity.result == null) {
                    ToastUtil.shortToast(this@ClubCreateActivity, "上传失败，请重试")
                    return
                }
                val view = findViewById<RoundedImageView>(R.id.riv_head)
                ImageUtils.loadImageWithDefault(view, entity.result.toString(), ProR.mipmap.head_image)
                // href takes the string form of the result, which the submit check and request
                // then use.
                clubBean?.href = "${entity.result}"

            }

            override fun onProgress(progress: Int) {
            }

            // Failure leaves href unchanged, like a null result.
            override fun onFailure(e: Throwable?) {
                // 处理错误，显示一个Toast消息
                ToastUtil.shortToast(this@ClubCreateActivity, "上传失败，请重试")
            }
        })
    }

    /**
     * Also reached from the title back arrow. When all three text fields are filled, the user must
     * confirm with the right button; the left button only closes the dialog.
     */
    override fun onBackPressed() {
        //在这个地方针对返回做个提示
        val submitButton = findViewById<TextView>(R.id.tv_create_club)
        if (submitButton.isEnabled) {
            val confirmDialog = TwoButtonDialog(this)
            confirmDialog.setMessage(
                "提示",
                "如果退出，内容将丢失\n确定要继续退出？",
                View.OnClickListener { v ->
                    when (v.id) {
                        ProR.id.leftTv -> confirmDialog.dismiss()

                        ProR.id.rightTv -> {
                            confirmDialog.dismiss()
                            super.onBackPressed()
                        }
                    }
                }
            )
            confirmDialog.show()

        } else {
            super.onBackPressed()
        }
    }

    override fun getLayout(): Int  = ProR.layout.activity_club_create

    /**
     * Required by SelectAddressInterface; this screen has no gender field.
     */
    override fun setGender(gender: String?) {

    }

    /**
     * Expects text like P-C-A, which sets province P, city C and area A, then rechecks the button
     * since the city view changed.
     */
    override fun setAreaString(areaText: String?) {
        findViewById<TextView>(R.id.tv_city).apply {
            setText(areaText)
        }

        val parts = areaText?.split("-")
        if (parts != null && parts.isNotEmpty()){
            clubBean?.apply {
                province = parts[0]
                city = parts[1]
                area = parts[2]
            }
        }

        updateSubmitButton()
    }

    /**
     * Required by SelectAddressInterface; this screen has no time field.
     */
    override fun setTime(time: String?) {

    }
}
