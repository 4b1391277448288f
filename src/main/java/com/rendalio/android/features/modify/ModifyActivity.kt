/*
 * Lets the user edit their profile: it loads the cached account into form fields, a nine-slot
 * photo grid and tag rows, and sends the edited fields to MediaPresenter when the title-bar
 * confirm button is pressed. Media edits take a separate path. A grid tap records clickedPosition
 * and opens the picker, and onActivityResult puts the picked files into imageList and asks the
 * presenter to upload them. The upload, save and delete callbacks then update imageList, the
 * adapter and the cached account, and post the account on the EventBus. imageList, photoAdapter
 * and account are the state that these callbacks share.
 */
package com.rendalio.android.features.modify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.contact.AccountManager
import app.dialog2.PhotoChooseDialog
import app.helper.MediaPicker
import app.holder.AccountHolder
import app.holder.IntegerHolderI
import app.inject.modify.MediaPresenter
import app.inject.modify.MediaView
import app.tag.modify.ModifyTagAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.google.gson.JsonObject
import com.matisse.utils.PathUtils

import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.modify.adapter.ModifyPhotoAdapter
import com.rendalio.android.features.tag.TagActivity
import com.rendalio.android.features.view.GridItemDecoration
import com.rendalio.android.pro.R as ProR
import com.zhy.view.flowlayout.TagFlowLayout

import jiguang.chat.utils.SharePreferenceManager
import jiguang.chat.utils.citychoose.view.SelectAddressDialog
import jiguang.chat.utils.citychoose.view.myinterface.SelectAddressInterface

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File

import javax.inject.Inject

/**
 * Acts as the MediaView for MediaPresenter and as the SelectAddressInterface for the area dialog,
 * so presenter results and the picked address come back through the override methods below.
 */
class ModifyActivity : BaseActivity(), MediaView, SelectAddressInterface {

    companion object Launcher {

        /**
         * Starts the screen with no extras, since the screen reads all of its data from
         * AccountManager.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ModifyActivity::class.java))
        }

    }

    /**
     * Must be injected in onCreate before attachView or any click handler touches it, because a
     * lateinit property throws if it is read before assignment.
     */
    @Inject
    lateinit var modifyPresenter: MediaPresenter
    /**
     * Loaded from AccountManager in bindAccount and replaced by onEventBusCome; media callbacks
     * write back to it and save it.
     */
    private var account: AccountModel? = null

    private var imageList: MutableList<ItemMediaBean>? = null       // 图片列表
    private var photoAdapter: ModifyPhotoAdapter? = null            // 适配器
    private var height: Int = 0                                     // 身高，用来打包时提交
    private var weight: Int = 0                                     // 体重，用来打包时提交
    /**
     * Grid slot that was last tapped; onActivityResult adds the selection index to it to find the
     * target slot for each picked file.
     */
    private var clickedPosition: Int = -1                           // 选中的 item 角标

    override fun getLayout(): Int = ProR.layout.activity_modify

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Injection must come before attachView, and attachView before initView, so that the listeners
     * set up in initView find a presenter with its view attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        modifyPresenter.attachView(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        modifyPresenter.detachView()
    }

    /**
     * Refreshes only the tag and hobby rows from the posted account. Unlike bindAccount, it also
     * toggles each TagFlowLayout between VISIBLE and GONE, so an emptied list hides a flow layout
     * that bindAccount once filled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(m: AccountHolder?) {
        m?.let {
            account = m.value
            if (account?.tagList.isNullOrEmpty()) {
                findViewById<View>(R.id.line_my_tag).visibility = View.VISIBLE
                findViewById<TagFlowLayout>(R.id.tfl_tag).visibility = View.GONE
            } else {
                findViewById<View>(R.id.line_my_tag).visibility = View.GONE
                findViewById<TagFlowLayout>(R.id.tfl_tag).visibility = View.VISIBLE
                val tagAdapter = ModifyTagAdapter(this, account?.tagList)
                findViewById<TagFlowLayout>(R.id.tfl_tag)?.apply {
                    adapter = tagAdapter
                }
            }
            if (account?.hobbyList.isNullOrEmpty()) {
                findViewById<View>(R.id.line_hobby_tag).visibility = View.VISIBLE
                findViewById<TagFlowLayout>(R.id.tfl_hobby).visibility = View.GONE
            } else {
                findViewById<View>(R.id.line_hobby_tag).visibility = View.GONE
                findViewById<TagFlowLayout>(R.id.tfl_hobby).visibility = View.VISIBLE
                val hobbyAdapter = ModifyTagAdapter(this, account?.hobbyList)
                findViewById<TagFlowLayout>(R.id.tfl_hobby)?.apply {
                    adapter = hobbyAdapter
                }
            }
        }
    }

    /**
     * initRecyclerView must run before bindAccount, otherwise photoAdapter is still null and the
     * safe call in bindAccount would silently skip filling the grid.
     */
    private fun initView() {

        findViewById<TextView>(R.id.tv_title_middle).text = "资料设置"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title_right).apply {
            visibility = View.VISIBLE
            text = "确定"
            setBackgroundResource(ProR.drawable.bg_yellow_4)
        }.setOnClickListener { modifyPresenter.modifyProfile(JsonObject().apply {
                addProperty("address", findViewById<TextView>(R.id.tv_city).text.toString())
                addProperty("birthday", findViewById<TextView>(R.id.tv_birthday).text.toString())
                addProperty("signature", findViewById<EditText>(R.id.et_signature).text.toString())
                addProperty("nickname", findViewById<EditText>(R.id.et_nickname).text.toString())
                // height and weight stay 0 until a picker sets them, so they are sent only when
                // they were picked on this screen; otherwise the stored values are left out rather
                // than overwritten.
                if (height > 0) addProperty("height", height)
                if (weight > 0) addProperty("weight", weight)
                val consteLlation = findViewById<TextView>(R.id.tv_constellation)
                // Constellation and degree are left out while their labels are empty. The
                // free-text fields below are always sent, even as empty strings.
                if (!TextUtils.isEmpty(consteLlation.text)) {
                    addProperty("constellation", consteLlation.text.toString())
                }
                val degree = findViewById<TextView>(R.id.tv_degree)
                if (!TextUtils.isEmpty(degree.text)) {
                    addProperty("degree", degree.text.toString())
                }
                addProperty("industry", findViewById<EditText>(R.id.et_industry).text.toString())
                addProperty("position", findViewById<EditText>(R.id.et_position).text.toString())
                addProperty("school", findViewById<EditText>(R.id.et_school).text.toString())
            })
        }

        // 初始化列表
        initRecyclerView()

        // 地区
        findViewById<RelativeLayout>(R.id.rl_area).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The result comes back through setAreaString, which overwrites tv_city.
            SelectAddressDialog(this, this, 3, null, null).showDialog()
        }

        // 生日
        findViewById<RelativeLayout>(R.id.rl_birthday).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The selected date is shown in yyyy-MM-dd form and is read back from tv_birthday only
            // on submit.
            val builder = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, _ ->
                val sDate = TimeUtils.date2String(date, "yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_birthday).text = sDate

            })
            builder.setType(TimePickerView.Type.YEAR_MONTH_DAY)
            builder.setCancelText("取消")//取消按钮文字
            builder.setSubmitText("确定")//确认按钮文字
            builder.setTitleSize(20)
            builder.setSubCalSize(20)
            builder.setOutSideCancelable(true)
            builder.isDialog(true)
            builder.setTitleBgColor(Color.BLACK)
            builder.isCyclic(false)
            builder.build().show()
        }

        // 身高
        findViewById<RelativeLayout>(R.id.rl_height).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            val optionItems0: MutableList<String> = mutableListOf()
            // Builds 71 labels from 140cm to 210cm; list index and centimetres differ by 140.
            for (item in 140..210) optionItems0.add("$item" + "cm")
            val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { option1, _, _, _ ->
                height = option1 + 140
                findViewById<TextView>(R.id.tv_height).text = optionItems0[option1]
            })
            builder.setSubCalSize(20)
            builder.setContentTextSize(20)
            builder.setOutSideCancelable(true)
            builder.build<String>()
                    .also {
                        it.setPicker(optionItems0)
                        it.show()
                    }

        }

        // 体重
        findViewById<RelativeLayout>(R.id.rl_weight).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            val optionItems0: MutableList<String> = mutableListOf()
            // Builds 61 labels from 40kg to 100kg; index 25 is "65kg", and the listener turns it
            // back into 65.
            for (item in 40..100) optionItems0.add("$item" + "kg")
            val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { option1, _, _, _ ->
                weight = option1 + 40
                findViewById<TextView>(R.id.tv_weight).text = optionItems0[option1]
            })
            builder.setSubCalSize(20)
            builder.setContentTextSize(20)
            builder.setOutSideCancelable(true)
            builder.build<String>()
                    .also {
                        it.setPicker(optionItems0)
                        it.show()
                    }

        }

        // 星座
        findViewById<RelativeLayout>(R.id.rl_constellation).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The list is a copy of the string array in the same order, so option1 indexes both.
            val stringArray = resources.getStringArray(ProR.array.constellation_array)
            val optionItems0: MutableList<String> = mutableListOf()
            for (item in stringArray) optionItems0.add(item)
            val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { option1, _, _, _ ->
                findViewById<TextView>(R.id.tv_constellation).text = optionItems0[option1]
            })
            builder.setSubCalSize(20)
            builder.setContentTextSize(20)
            builder.setOutSideCancelable(true)
            builder.build<String>()
                    .also {
                        it.setPicker(optionItems0)
                        it.show()
                    }
        }

        // 学历
        findViewById<RelativeLayout>(R.id.rl_degree).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            val stringArray = resources.getStringArray(ProR.array.degree_array)
            val optionItems0: MutableList<String> = mutableListOf()
            for (item in stringArray) optionItems0.add(item)

            val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { option1, _, _, _ ->
                findViewById<TextView>(R.id.tv_degree).text = optionItems0[option1]
            })
            builder.setSubCalSize(20)
            builder.setContentTextSize(20)
            builder.setOutSideCancelable(true)
            builder.build<String>()
                    .also {
                        it.setPicker(optionItems0)
                        it.show()
                    }
        }

        // 我的标签
        findViewById<RelativeLayout>(R.id.rl_tag).setOnClickListener { TagActivity.start(this, 1) }

        // 爱好
        findViewById<RelativeLayout>(R.id.rl_hobby).setOnClickListener { TagActivity.start(this, 2) }

        // 绑定数据
        bindAccount()

    }

    /**
     * The three-column grid shows the nine items from imageItems, with a 4dp item decoration.
     */
    private fun initRecyclerView() {
        photoAdapter = ModifyPhotoAdapter(ProR.layout.item_modify_photo)
        val gridLayoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_set_photo).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_set_photo).addItemDecoration(GridItemDecoration(SizeUtils.dp2px(4.0f), false))
        findViewById<RecyclerView>(R.id.rv_set_photo).adapter = photoAdapter
        // The position is stored before any picker opens, because onActivityResult has no other
        // way to know which slot the picked files belong to.
        photoAdapter?.setOnItemClickListener { _, _, position ->
            clickedPosition = position
            val bean = photoAdapter?.getItem(position) as ItemMediaBean?
            if (position == 0) {        // 头像
                MediaPicker.instance.pickImagesWithMax(this, 1, 0)
            } else {
                // Placeholder items are told apart from real media only by their href marker
                // strings, which imageItems assigns.
                if (bean?.href == "add_white") {       // 白色占位，无事件

                } else if (bean?.href == "add_yellow") {       // 上传入口
                    // Limits the selection to the free slots, e.g. 3 existing images allow up to 6
                    // more; a null list allows 9.
                    MediaPicker.instance.pickImagesWithMax(this, 9 - (imageList?.size
                            ?: 0), 1)
                } else {                                    // 相片/视频、修改、删除
                    // A real media item offers two actions: change, which picks one file for this
                    // same slot, and delete.
                    PhotoChooseDialog(this, object : PhotoChooseDialog.PhotoChooseListener {
                        override fun onChange() {
                            MediaPicker.instance.pickImagesWithMax(this@ModifyActivity, 1, 1)
                        }

                        override fun onDelete() {
                            // A media item without a non-empty id is sent with an empty body, so
                            // the deletion is left for the presenter to handle.
                            val model = JsonObject()
                            bean?.id?.let {
                                if (it.isNotEmpty()) model.addProperty("id", bean.id)
                            }
                            modifyPresenter.deleteMedia(model, position)
                        }
                    }).show()
                }
            }
        }
    }

    /**
     * 绑定数据
     */
    private fun bindAccount() {
        // Overwrites any account set earlier; afterwards the grid, text fields and tag rows all
        // reflect the cached account.
        account = AccountManager.getAccount()

        // 生成图片列表（是否上传，是否展示“+”号）
        imageList = account?.imgList
        // imageItems reads imageList, so it must be assigned on the line above before the grid is
        // built.
        photoAdapter?.setNewData(imageItems)

        // 昵称、自主介绍
        findViewById<EditText>(R.id.et_nickname).setText(account?.nickname)
        findViewById<EditText>(R.id.et_signature).setText(account?.signature)

        // 生日
        findViewById<TextView>(R.id.tv_birthday).text = account?.birthday

        // 城市
        findViewById<TextView>(R.id.tv_city).text = StringBuilder("").append(account?.province ?: "").append("-").append(account?.city ?: "").append("-").append(account?.area ?: "").toString()

        // 身高、体重、星座、学历
        findViewById<TextView>(R.id.tv_height).text = if (account?.height.isNullOrEmpty()) "" else account?.height.toString() + "cm"
        findViewById<TextView>(R.id.tv_weight).text = if (account?.weight.isNullOrEmpty()) "" else account?.weight + "kg"
        findViewById<TextView>(R.id.tv_constellation).text = if (account?.constellation.isNullOrEmpty()) "" else account?.constellation
        findViewById<TextView>(R.id.tv_degree).text = if (account?.degree.isNullOrEmpty()) "" else account?.degree

        // 行业、职位、学校
        if (!account?.industry.isNullOrBlank()) findViewById<EditText>(R.id.et_industry).setText(account?.industry)
        // Each of these fields is filled only when the value is not blank, so existing hint or
        // layout text stays otherwise.
        if (!account?.position.isNullOrBlank()) findViewById<EditText>(R.id.et_position).setText(account?.position)
        if (!account?.school.isNullOrBlank()) findViewById<EditText>(R.id.et_school).setText(account?.school)

        // 我的标签
        if (account?.tagList.isNullOrEmpty()) findViewById<View>(R.id.line_my_tag).visibility = View.VISIBLE
        else {
            findViewById<View>(R.id.line_my_tag).visibility = View.GONE
            val tagAdapter = ModifyTagAdapter(this, account?.tagList)
            findViewById<TagFlowLayout>(R.id.tfl_tag)?.apply {
                adapter = tagAdapter
            }
        }

        // 我的爱好
        if (account?.hobbyList.isNullOrEmpty()) findViewById<View>(R.id.line_hobby_tag).visibility = View.VISIBLE
        else {
            findViewById<View>(R.id.line_hobby_tag).visibility = View.GONE
            val hobbyAdapter = ModifyTagAdapter(this, account?.hobbyList)
            findViewById<TagFlowLayout>(R.id.tfl_hobby)?.apply {
                adapter = hobbyAdapter
            }
        }

    }

    /**
     * 生成展示用的九格图片列表，空位用占位项补齐
     */
    private val imageItems: List<ItemMediaBean>
        get() {
            val items: MutableList<ItemMediaBean> = mutableListOf()
            // Always returns exactly nine items; entries of imageList beyond the ninth are not
            // shown.
            for (i in 0..8) {

                // Real media occupy the leading slots in list order, and the grid holds the same
                // ItemMediaBean objects, so later changes to those beans are seen by both lists.
                if (i < (imageList?.size ?: 0) && imageList?.get(i) != null) {
                    val bt = imageList?.get(i)
                    items.add(bt!!)
                } else {
                    val placeholder = ItemMediaBean()
                    // Only the slot right after the last image becomes the upload entry. With 3
                    // images, slot 3 is "add_yellow" and slots 4 to 8 are "add_white"; with 9
                    // images there is none. When imageList is null the comparison with null is
                    // false, so all nine slots are white.
                    placeholder.href = if (i == imageList?.size) {
                        "add_yellow"
                    } else {
                        "add_white"
                    }
                    items.add(placeholder)
                }

            }
            return items
        }

    /**
     * 资料修改结果
     */
    override fun onProfileModified(model: BaseModel<*>?) {

        // Only code 200 counts as success; a null model or null code is treated as failure.
        if (model?.code == null || model.code != 200) {
            showToast("资料设置失败")
        } else {
            showToast("资料设置成功")
            // The holder is posted before finish so that subscribers get it while this screen is
            // closing.
            EventBus.getDefault().post(IntegerHolderI(0))
            finish()
        }
    }

    /**
     * Only the displayed text changes, and the submit handler reads it back from tv_city.
     */
    override fun setAreaString(area: String) {
        findViewById<TextView>(R.id.tv_city).text = area
    }

    override fun setTime(time: String?) {

    }

    override fun setGender(gender: String?) {

    }

    /**
     * Runs after saveMedia, which onFileUploaded calls once a slot's URLs are uploaded; failure
     * marks that grid slot as failed.
     */
    override fun onMediaSaved(model: BaseModel<ItemMediaBean>?, position: Int) {
        if (model?.code == null || model.code != 200) {
            markUploadFailed(position)
        } else {
            if (model.result != null) {
                val mb = model.result!!
                photoAdapter?.setData(position, mb!!)
                // Positions within the list replace their entry and later positions append,
                // matching how onActivityResult placed the bean.
                if (position < (imageList?.size ?: 0)) {
                    imageList?.set(position, mb)
                } else {
                    imageList?.add(mb)
                }

                // The header URL always follows slot 0, so saving any slot also refreshes the
                // avatar from the first image.
                account?.imgList = imageList
                account?.headerUrl = imageList?.get(0)?.href
                AccountManager.saveAccount(account)
                EventBus.getDefault().post(AccountHolder(account!!))
            }
        }
    }

    /**
     * On success the slot is removed, so later media move up one place and imageItems rebuilds the
     * placeholders after them.
     */
    override fun onMediaDeleted(model: BaseModel<*>?, position: Int) {
        if (model?.code == null || model.code != 200) {
            showToast("删除失败，请重试")
        } else {
            imageList?.removeAt(position)
            photoAdapter?.setNewData(imageItems)
            account?.imgList = imageList
            AccountManager.saveAccount(account)
            EventBus.getDefault().post(AccountHolder(account!!))
        }
    }

    /**
     * isCover is not used here; both a file and its cover failure mark the same slot.
     */
    override fun onUploadFailed(position: Int, isCover: Boolean) {
        markUploadFailed(position)
    }

    /**
     * Each video gets two calls, one for the file and one for its cover frame. Each call fills one
     * field on the grid bean, and the media is saved only once both fields hold http URLs. An
     * image needs only its href.
     */
    override fun onFileUploaded(model: BaseModel<*>, position: Int, isCover: Boolean) {
        if (model.code == null || model.code != 200) {      // 上传文件失败
            showToast("上传失败，请重试")
            markUploadFailed(position)
        } else {
            // The grid holds the same bean that onActivityResult stored in imageList, so writing
            // to it here also updates imageList.
            val bean = photoAdapter?.data?.get(position) as ItemMediaBean?
            if (isCover) {
                bean?.coverImg = model.result.toString()
            } else {
                bean?.href = model.result.toString()
            }
            // A video whose other upload has not finished yet returns here; the later callback
            // then finds both URLs set and does the save.
            if (bean?.objType == 1 && (isInvalidUrl(bean.coverImg) || isInvalidUrl(bean.href))) return
            val model1 = JsonObject()
            bean?.id?.let {
                if (it.isNotEmpty()) model1.addProperty("id", bean.id)
            }
            bean?.coverImg?.let {
                if (it.isNotEmpty()) model1.addProperty("coverImg", bean.coverImg)
            }
            model1.addProperty("href", bean?.href)
            model1.addProperty("objType", bean?.objType)
            // The sort value is the grid slot, so slot order is the media order that is saved.
            model1.addProperty("sort", position)
            modifyPresenter.saveMedia(model1, position)
        }

    }

    private fun isInvalidUrl(url: String?): Boolean {
        return if (url.isNullOrEmpty()) {
            true
        } else {
            // Only the prefix is checked, so both http and https pass.
            !url.startsWith("http")
        }
    }

    /**
     * The bean keeps its id and type; only its href is replaced with the marker string the grid
     * uses to show a failed slot.
     */
    private fun markUploadFailed(position: Int) {
        val bean = photoAdapter?.data?.get(position) as ItemMediaBean?
        bean?.href = "upload_fail"
        photoAdapter?.setData(position, bean!!)
    }

    /**
     * Only results for request code 26 with RESULT_OK are handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            val mSelected = com.matisse.Matisse.obtainResult(data)
            if (mSelected != null) {
                // Item i goes to slot clickedPosition + i. For example, tapping slot 3 with 3
                // images and picking 2 files appends them as slots 3 and 4.
                for ((i, item) in mSelected.withIndex()) {
                    var path = PathUtils.getPath(this, item.contentUri)
                    // A path that cannot be resolved is skipped, but i still advances, so later
                    // files keep their offset.
                    if (path == null) {
                        path = ""
                    }
                    if (path.isNotEmpty()) {
                        // Only the first picked file is cached as the avatar path, whichever slot
                        // was tapped.
                        if (i == 0) SharePreferenceManager.setCachedAvatarPath(path)
                        val bean = ItemMediaBean()
                        bean.objType = if (item.isImage) 0 else 1  // 0 是图片，1 是视频
                        bean.href = path
                        // The upload starts before the bean is placed in imageList; the grid is
                        // rebuilt below within this same pass, so onFileUploaded can later read
                        // the bean at that position.
                        modifyPresenter.uploadMediaFile(File(path), clickedPosition + i, false)
                        if (item.isVideo) {
                            // The cover frame is a separate file taken from the video and is
                            // uploaded under the same position with isCover true.
                            bean.coverImg = MediaPicker.instance.saveVideoFrame(path)
                            modifyPresenter.uploadMediaFile(File(bean.coverImg!!), clickedPosition + i, true)
                        }
                        // Replacing an existing slot keeps that slot's server id, so the later
                        // save updates the same record instead of adding a new one.
                        if ((clickedPosition + i) < (imageList?.size ?: 0)) {
                            bean.id = imageList?.get(clickedPosition + i)?.id
                            imageList?.set(clickedPosition + i, bean)
                        } else {
                            imageList?.add(bean)
                        }
                    }
                    // The grid is rebuilt after each item, including items skipped for an empty
                    // path.
                    photoAdapter?.setNewData(imageItems)
                }

            }
        }
    }

}
