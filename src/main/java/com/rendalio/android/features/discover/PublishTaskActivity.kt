/*
 * Lets the user create a new party task or edit an existing one, then sends the form to the add or
 * edit endpoint. On open it fetches subject types and the gift in parallel; once the subject types
 * arrive, it loads the task detail if the launch intent carries a non-zero id. fillEditFields only
 * fills the form after both the detail and the gift have arrived. When the publish button is
 * tapped, validateInput copies the widget values into the private fields. If a new cover image was
 * picked, it is uploaded first and onUploadResult then calls submitTask; otherwise submitTask is
 * called directly.
 */
package com.rendalio.android.features.discover

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.GiftModel
import com.rendalio.android.data.model.TaskDetailModel
import com.rendalio.android.data.model.TaskSubjectTypeModel
import com.rendalio.android.pro.R
import app.chat.contact.AccountManager
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.net.upload.ProgressObserver
import app.dialog2.HotelTipsDialog
import app.dialog2.TaskMoneyDialog
import app.dialog2.TaskTypeDialog
import app.holder.AccountInfoHolder
import app.helper.ImageUtils
import app.helper.JsonUtils
import app.helper.MediaPicker
import io.reactivex.functions.Consumer
import jiguang.chat.utils.citychoose.view.SelectAddressDialog
import jiguang.chat.utils.citychoose.view.myinterface.SelectAddressInterface
import okhttp3.ResponseBody
import kotlinx.android.synthetic.main.activity_publish_or_eidt_task.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.InputStreamReader
import javax.inject.Inject

class PublishTaskActivity : BaseActivity(), SelectAddressInterface {
    /**
     * Local file path of a cover image picked in this session; it is set only in onActivityResult
     * and means an upload must happen before submitting.
     */
    private var coverPath: String? = null
    /**
     * Remote cover address sent as "href"; it comes from the loaded task detail or from a
     * successful upload.
     */
    private var coverUrl: String? = null
    /**
     * This field and those below through remark are written only by validateInput, so submitTask
     * must run after a successful validateInput call.
     */
    private var taskName: String? = null
    private var startTime: String? = null
    private var area: String? = null
    private var city: String? = null
    private var province: String? = null
    private var address: String? = null
    private var rewardMoney: String? = null
    private var inviteNum: String? = null
    /**
     * Sent as 1 when the hotel switch is checked and 0 otherwise.
     */
    private var allopatryFlag: Int = 0
    private var anonymityFlag: Int = 0
    private var remark: String? = null
    /**
     * Non-null only after loadTaskDetail succeeds; submitTask uses it to choose the edit endpoint
     * instead of add.
     */
    var taskDetail: TaskDetailModel? = null
    /**
     * Its id is sent as giftId; fillEditFields fills the reward fields only when this is non-null.
     */
    var gift: GiftModel? = null
    var subjectTypes: List<TaskSubjectTypeModel>? = null
    @Inject
    lateinit var dataManager: DataManager
    var rewardDialog: TaskMoneyDialog? = null
    var hotelDialog: HotelTipsDialog? = null
    /**
     * Time in milliseconds of the last publish tap, accepted or not, used to throttle repeated
     * taps.
     */
    private var lastSubmitTime: Long = 0
    /**
     * Passed to uploadCover as the upload type; tapping the cover sets it to 0, which is the only
     * type whose upload result leads on to submitTask.
     */
    private var coverType: Int = 1 // 0:封面
    /**
     * Stays 0 for a new task; submitTask adds "id" to the request only when this is not 0.
     */
    private var taskId: Int? = 0//任务id
    private var taskType: Int? = 0//任务类型
    /**
     * Resolved from the chosen theme name in validateInput, or taken from the task detail in
     * fillEditFields.
     */
    private var subjectTypeId: Int? = 1//主题id
    private val minSubmitInterval = 1000

    override fun getLayout(): Int {
        return R.layout.activity_publish_or_eidt_task
    }

    override fun setTime(time: String?) {
    }

    override fun setGender(gender: String?) {
    }

    /**
     * Expects an address in the form "province-city-area" and keeps its three parts for
     * submitTask; for example, "A-B-C" gives province A, city B and area C.
     */
    override fun setAreaString(addr: String?) {
        tv_area.text = addr

        province = addr?.split("-")?.get(0)
        city = addr?.split("-")?.get(1)
        area = addr?.split("-")?.get(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initView, because the click handlers and loaders created
        // there use dataManager.
        activityComponent().inject(this)
        initView()

    }

    private fun initView(){

        //添加 onCheckChangedListener
        if (intent.getIntExtra("id", 0) != 0) {
            taskId=intent.getIntExtra("id", 0)
        } else {
            // The tips dialog is created once and then kept, so it appears only the first time the
            // switch is turned on during the activity's lifetime.
            switch_hotel.setOnCheckedChangeListener { _, checked ->
                if (checked && hotelDialog == null) {
                    hotelDialog = HotelTipsDialog(this)
                    hotelDialog?.show()
                }
            }
        }
        tv_title_middle.text = "发起任务"
        iv_title_left.setOnClickListener { finish() }
        riv_cover.setOnClickListener {
            coverType = 0
            MediaPicker.pickImagesWithMax(this, 1, 0)
        }
        tv_title_right.text = "发布"
        tv_title_right.visibility = View.VISIBLE
        tv_task_type.setOnClickListener {
            val sex =
                    TaskTypeDialog(this)
            // open dialog
            sex.bindTaskTypeView(dataManager, null, null, tv_task_type)
            sex.show()
        }
        tv_time.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The picked date is shown as "yyyy-MM-dd HH:mm", and validateInput later reads that
            // text back as startTime.
            TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, _ ->
                tv_time.text = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm")
            }).apply {
                setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                setCancelText("取消")
                setSubmitText("确定")
                setTitleSize(20)
                setSubCalSize(20)
                setOutSideCancelable(true)
                isDialog(true)
                setTitleBgColor(Color.BLACK)
                isCyclic(false)
            }.build().show()
        }
        iv_arrow_invite_total_left.setOnClickListener {
            // Decrements the count but never goes below 2, for example 5 gives 4, 2 stays 2 and 1
            // stays 1.
            val num = et_invite_total.text?.toString()?.toInt() ?: null
            var toNum: Int? = num
            if (num != null) {
                toNum = if (num > 2) {
                    num - 1
                } else {
                    num
                }
            } else {
                et_invite_total.setText("2")
            }
            et_invite_total.setText(toNum.toString())
        }
        iv_arrow_invite_total_right.setOnClickListener {
            // Increments the count by one, for example 3 gives 4.
            val num = et_invite_total.text?.toString()?.toInt() ?: null
            var toNum: Int? = num
            if (num != null) {
                toNum = num + 1
            } else {
                et_invite_total.setText("2")
            }

            et_invite_total.setText(toNum.toString())
        }
        tv_area.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            SelectAddressDialog(
                this@PublishTaskActivity,
                this@PublishTaskActivity,
                3,
                null,
                null
            ).showDialog()
        }
        tv_title_right.setBackgroundResource(R.drawable.bg_yellow_4)
        // The money dialog is built once and reused, and it writes the chosen amount into
        // et_reword_money.
        et_reword_money.setOnClickListener {
            if (rewardDialog == null) {
                rewardDialog =
                        TaskMoneyDialog(this)
                // open dialog
                rewardDialog?.setup(dataManager, et_reword_money)
            }
            rewardDialog?.show()
        }
        tv_title_right.setOnClickListener {
            // Taps less than minSubmitInterval apart are ignored, and the timestamp also moves on
            // ignored or invalid taps. For example, taps at 0 ms (invalid), 500 ms and 1400 ms are
            // all dropped, because each is compared with the tap just before it.
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastSubmitTime < minSubmitInterval || !validateInput()) {
                lastSubmitTime = currentTimeMillis
                return@setOnClickListener
            }
            lastSubmitTime = currentTimeMillis
            // A newly picked cover is uploaded first, and submission continues from onUploadResult
            // once the upload succeeds.
            if (!TextUtils.isEmpty(coverPath)) {
                uploadCover(File(coverPath), coverType, false)
                return@setOnClickListener
            }
            submitTask()
        }
        et_invite_total.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // An empty or "0" value is replaced with "1". That setText fires this watcher again
            // with "1", which matches neither case, so the loop stops there.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    et_invite_total.setText("1")
                } else if ("0" == s.toString()) {
                    et_invite_total.setText("1")
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Both requests run at the same time; neither waits for the other.
        loadSubjectTypes()
        loadGiftList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(msg: AccountInfoHolder) {

    }

    private fun loadGiftList() {
        // Stores the gift and calls fillEditFields, which has no effect until taskDetail has also
        // arrived. A network error is ignored without any message.
        dataManager.post(ApiEndpoints.url("gift/party-gift"), com.google.gson.JsonObject())
            .subscribe(Consumer<com.google.gson.JsonObject> {
                try {
                    val resp = JsonUtils.parseBaseModel(it, GiftModel::class.java)
                    if (resp?.code != 200) {
                        ToastUtils.showShort(resp.message.toString())
                        return@Consumer
                    }
                    gift = resp.result
                    fillEditFields()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Consumer<Throwable> {
            })
    }

    private fun loadSubjectTypes() {
        dataManager.post(ApiEndpoints.url("party-task/party-subject-type-list"), com.google.gson.JsonObject())
            .subscribe(Consumer<com.google.gson.JsonObject> {
                try {
                    // The theme picker is set up only when the list is non-empty, and its options
                    // are the type names in list order.
                    val resp = JsonUtils.parseBaseModelList(it, TaskSubjectTypeModel::class.java)
                    if (resp?.code != 200) {
                        ToastUtils.showShort(resp.message.toString())
                        return@Consumer
                    }
                    subjectTypes = resp.result
                    if (subjectTypes.isNullOrEmpty()) {
                        return@Consumer
                    }
                    tv_task_theme.setOnClickListener {
                        KeyboardUtils.hideSoftInput(this)
                        val list = mutableListOf<String>().apply {
                            subjectTypes?.forEach { add(it.typeName.toString()) }
                        }
                        OptionsPickerView.Builder(this,
                                OptionsPickerView.OnOptionsSelectListener { options1, _, _, _ ->
                                    tv_task_theme.text = list[options1]

                                }
                        ).apply {
                            setSubCalSize(20)
                            setContentTextSize(20)
                            setOutSideCancelable(true)
                        }.build<String>().apply {
                            setPicker(list)
                            show()
                        }
                    }
                    // The detail is requested only after the subject types have arrived, so
                    // fillEditFields can find the theme name for subjectTypeId. If this request
                    // fails or returns an empty list, the detail is never loaded.
                    if (intent.getIntExtra("id", 0) != 0) {
                        loadTaskDetail(intent.getIntExtra("id", 0))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Consumer<Throwable> {
            })
    }


    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Does nothing until taskDetail is set. It can run twice, once per completed request, and it
     * rewrites every field each time.
     */
    private fun fillEditFields() {
        val account=AccountManager.getAccount()
        if (taskDetail == null) {
            return
        }
        // In edit mode the reward and invite count are read-only: the editable widgets are hidden
        // and the text views that mirror them are shown.
        et_reword_money.isEnabled = false
        et_invite_total.isEnabled = false
        et_reword_money.visibility = View.GONE
        tv_reword_money.visibility = View.VISIBLE
        iv_arrow_invite_total_left.visibility = View.GONE
        iv_arrow_invite_total_right.visibility = View.GONE
        et_invite_total.visibility = View.GONE
        tv_invite_total.visibility = View.VISIBLE
        iv_arrow_tv_invite_total.visibility = View.INVISIBLE

        // The tips listener is added only when the loaded task's flag is 0. It is attached before
        // isChecked is set further down, so a task with flag 1 never triggers the dialog.
        if (taskDetail?.allopatryAllopatryFlag == 0) {
            switch_hotel.setOnCheckedChangeListener { _, checked ->
                if (checked && hotelDialog == null) {
                    hotelDialog = HotelTipsDialog(this)
                    hotelDialog?.show()
                }
            }
        }
        tv_title_middle.text = "编辑任务"
        province = taskDetail?.province
        city = taskDetail?.city
        area = taskDetail?.area
        coverUrl = taskDetail?.href
        ImageUtils.loadImage(riv_cover, coverUrl)
        // Uses the stored task type as a 1-based index into the string array, for example type 1
        // shows the first entry.
        tv_task_type.text =
                resources.getStringArray(R.array.publish_task_type_array)[taskDetail?.type!! - 1]

        subjectTypeId = taskDetail?.subjectTypeId
        subjectTypes?.forEach {
            if (subjectTypeId == it.id) {
                tv_task_theme.text = it.typeName
            }
        }
        et_title.setText(taskDetail?.name)
        tv_time.text = taskDetail?.startTime.toString()
        // The three parts are joined without separators here, unlike the "province-city-area" form
        // that setAreaString splits.
        tv_area.text = taskDetail?.province.toString() + taskDetail?.city + taskDetail?.area
        et_detail_address.setText(taskDetail?.address)

        // The reward is copied into both the editable field and its read-only mirror, so
        // validateInput still finds it filled in.
        if (gift != null && taskDetail?.giftNum != null) {
            et_reword_money.setText(taskDetail?.giftNum!!.toString())
            tv_reword_money.text = taskDetail?.giftNum!!.toString()
        }

        et_invite_total.setText(taskDetail?.inviteNum.toString())
        tv_invite_total.text = taskDetail?.inviteNum.toString()
        switch_hotel.isChecked = taskDetail?.allopatryAllopatryFlag == 1
        switch_anonymous.isChecked = taskDetail?.anonymityFlag == 1
        et_detail_explain.setText(taskDetail?.remark)
    }

    //加载详情
    private fun loadTaskDetail(taskId: Int) {
        val params = com.google.gson.JsonObject().apply {
            addProperty("id", taskId)
        }
        dataManager.post(ApiEndpoints.url("party-task/getById"), params)
                .subscribe(Consumer<com.google.gson.JsonObject> {
                    try {
                        val resp = JsonUtils.parseBaseModel(it, TaskDetailModel::class.java)
                        if (resp?.code != 200) {
                            ToastUtils.showShort(resp.message.toString())
                            return@Consumer
                        }
                        taskDetail = resp.result
                        fillEditFields()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, Consumer<Throwable> {
                    ToastUtils.showShort("加载失败，请重试")
                    finish()
                })
    }

    companion object Launcher {
        /**
         * Any non-zero taskId opens the screen in edit mode; a taskId of 0 opens it as a new task.
         */
        fun start(context: Context, taskId: Int) {
            val intent = Intent(context, PublishTaskActivity::class.java)
            intent.putExtra("id", taskId)
            context.startActivity(intent)
        }
    }

    /**
     * Each check shows a message and stops at the first failure. The selector texts count as unset
     * when they are empty or equal to their fixed literal. Only after every check passes are the
     * widget values copied into the fields that submitTask sends.
     */
    fun validateInput(): Boolean {

        if (TextUtils.isEmpty(coverUrl) && TextUtils.isEmpty(coverPath)) {
            ToastUtils.showShort("请上传封面")
            return false
        }
        if (TextUtils.isEmpty(tv_task_type.text) || "请选择".equals(tv_task_type.text)) {
            ToastUtils.showShort("请选择任务类型")
            return false
        }
        if (TextUtils.isEmpty(tv_task_theme.text) || "请选择".equals(tv_task_theme.text)) {
            ToastUtils.showShort("请选择主题类型")
            return false
        }
        if (TextUtils.isEmpty(et_title.text)) {
            ToastUtils.showShort("请输入标题")
            return false
        }
        if (TextUtils.isEmpty(tv_time.text) || "请选择".equals(tv_time.text)) {
            ToastUtils.showShort("请选择时间")
            return false
        }
        if (TextUtils.isEmpty(tv_area.text) || "请选择".equals(tv_area.text)) {
            ToastUtils.showShort("请选择地点")
            return false
        }
        if (TextUtils.isEmpty(et_detail_address.text)) {
            ToastUtils.showShort("请输入详细地址")
            return false
        }
        if (TextUtils.isEmpty(et_reword_money.text)) {
            ToastUtils.showShort("请输入任务金")
            return false
        }
        if (TextUtils.isEmpty(et_detail_explain.text)) {
            ToastUtils.showShort("请输入详细说明")
            return false
        }
        subjectTypes?.forEach {
            if (tv_task_theme.text.toString() == it.typeName) {
                subjectTypeId = it.id
            }
        }
        // Any type text other than this literal is sent as type 2.
        taskType = if (tv_task_type.text.toString() == "个人任务") 1 else 2
        taskName = et_title.text.toString()
        startTime = tv_time.text.toString()
        address = et_detail_address.text.toString()
        rewardMoney = et_reword_money.text.toString()
        inviteNum = et_invite_total.text.toString()
        allopatryFlag = if (switch_hotel.isChecked) 1 else 0
        anonymityFlag = if (switch_anonymous.isChecked) 1 else 0

        remark = et_detail_explain.text.toString()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 选择图片返回
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            data ?: return
            com.matisse.Matisse.obtainResult(data)?.forEachIndexed { index, item ->
                com.matisse.utils.PathUtils.getPath(this, item.contentUri)?.takeIf { it.isNotEmpty() }
                    ?.apply {
                        if (index == 0) {
                            ImageUtils.loadFileImage(riv_cover, File(this))
                        }
                        coverPath = this
                    }
            }

        }
    }

    private fun submitTask() {
        val params = com.google.gson.JsonObject().apply {
            // The id is included for any non-zero taskId. The endpoint below is chosen by
            // taskDetail instead, so an id whose detail never loaded is sent to the add endpoint.
            if (taskId == null || taskId != 0) {
                addProperty("id", taskId)
            }
            addProperty("address", address)
            addProperty("allopatryAllopatryFlag", allopatryFlag)
            addProperty("anonymityFlag", anonymityFlag)
            addProperty("area", area)
            addProperty("city", city)
            addProperty("giftId", gift?.id)
            addProperty("giftNum", rewardMoney)
            addProperty("inviteNum", inviteNum)
            addProperty("name", taskName)
            addProperty("province", province)
            addProperty("remark", remark)
            addProperty("startTime", startTime)
            addProperty("subjectTypeId", subjectTypeId)
            addProperty("type", taskType)
            addProperty("href", coverUrl)

        }
        val api = ApiEndpoints.url(if (taskDetail != null) "party-task/edit" else "party-task/add")
        dataManager.post(api, params)
            .subscribe(Consumer<com.google.gson.JsonObject> {
                try {
                    // On a code of 200 the activity closes; any other code shows the server
                    // message and leaves the form open so it can be submitted again.
                    val resp = JsonUtils.fromJsonObject(it, BaseModel::class.java)
                    if (resp?.code != 200) {
                        ToastUtils.showShort(resp.message.toString())
                        return@Consumer
                    }
                    ToastUtils.showShort("操作成功")
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Consumer<Throwable> {
                ToastUtils.showShort("发布失败，请重试")
            })
    }

    //照片上传
    fun uploadCover(file: File?, type: Int, isCover: Boolean) {
        val filePath = ApiEndpoints.url("file/upload")
        // The upload result reaches onUploadResult only when the body has been read, and a failure
        // only shows a toast without submitting.
        dataManager.upload(filePath, file!!, object : ProgressObserver<ResponseBody>() {
            override fun onFailure(e: Throwable) { //相册上传失败
                showToast("相册上传失败")
            }

            override fun onSuccess(t: ResponseBody?) {
                val body = t
                // Reads the whole body as UTF-8 in chunks of up to 2048 characters until read
                // returns -1, and use closes the reader afterwards.
                val `in` = InputStreamReader(body?.byteStream(), "UTF-8")
                val cbuf = CharArray(2048)
                val sb = StringBuilder()
                var len: Int
                `in`.use {
                    while (`in`.read(cbuf, 0, cbuf.size).also { len = it } >= 0) {
                        sb.append(cbuf, 0, len)
                    }
                }

                val model = JsonUtils.fromJson(sb.toString(), BaseModel::class.java)
                onUploadResult(model, type, isCover)
            }

            override fun onProgress(progress: Int) {}
        })
    }

    /**
     * 上传结果
     */
    fun onUploadResult(model: BaseModel<*>, type: Int, isCover: Boolean) {
        // A code other than 200 stops here without submitting, so the user has to tap publish
        // again.
        if (model.code != 200) {
            showToast("上传失败，请重试")
            return
        }
        when (type) {
            0 -> {
                // The server result is taken to be the uploaded file's address; it becomes
                // coverUrl so that submitTask sends it as "href".
                val href = model.result.toString()
                coverUrl = href
                ImageUtils.loadImage(riv_cover, href)
                submitTask()
            }
            1 -> {
                val href = model.result.toString()

            }
        }
    }
}
