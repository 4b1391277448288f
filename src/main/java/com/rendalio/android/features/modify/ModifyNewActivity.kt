/*
 * Lets the user edit their own profile and upload a new avatar. bindAccountInfo fills the form
 * from the account stored by AccountManager, and each row opens a picker or dialog that writes its
 * choice into a label or into the height and weight fields. Save collects the labels into a JSON
 * body for MediaPresenter.modifyProfile, and the reply arrives in onProfileModified. A picked
 * avatar goes from onActivityResult to uploadMediaFile. onFileUploaded then sends the returned URL
 * to saveMedia, and onMediaSaved stores it as headerUrl and posts it on EventBus. The presenter
 * must be injected and attached in onCreate before any of this runs.
 */
package com.rendalio.android.features.modify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.google.gson.JsonObject
import com.matisse.utils.PathUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import app.holder.AccountHolder
import app.holder.AccountInfoHolder
import app.holder.IntegerHolderI
import app.inject.modify.MediaPresenter
import app.inject.modify.MediaView
import app.tag.modify.ModifyTagAdapter
import app.helper.ImageUtils
import app.helper.MediaPicker
import app.chat.contact.AccountManager

import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.tag.TagActivity

import java.io.File
import java.util.ArrayList

import jiguang.chat.utils.SharePreferenceManager
import jiguang.chat.utils.ToastUtil
import jiguang.chat.utils.citychoose.view.SelectAddressDialog
import jiguang.chat.utils.citychoose.view.myinterface.SelectAddressInterface

import kotlinx.android.synthetic.main.activity_modify_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This activity is both the presenter's MediaView and the address dialog's SelectAddressInterface,
 * so presenter replies and the chosen area come back through the overrides below.
 */
class ModifyNewActivity : BaseActivity(), MediaView, SelectAddressInterface {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ModifyNewActivity::class.java))
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_modify_new
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Filled by activityComponent().inject in onCreate; because it is lateinit, reading it before
     * that throws.
     */
    lateinit var modifyPresenter: MediaPresenter
    /**
     * Null until bindAccountInfo reads it, later replaced by AccountInfoHolder events; its
     * headerUrl is what save sends.
     */
    var account: AccountModel? = null

    /**
     * Height in cm and weight in kg as picked on this screen; 0 means not picked, so save leaves
     * the key out even when the form shows the account's stored value.
     */
    var height: Int = 0
    var weight: Int = 0

    //添加图片起始位置
    var sortOffset = -1

    /**
     * Order matters: inject fills modifyPresenter, attachView hands it this view, and only then
     * does initView wire listeners that call it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)

        modifyPresenter.attachView(this)

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        modifyPresenter.detachView()
    }

    fun initView() {
//      头部
        tv_title_middle.text = "编辑个人信息"
        iv_title_left.setOnClickListener {
            finish()
        }

        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "保存"
        tv_title_right.setBackgroundResource(R.drawable.bg_yellow_4)
        tv_title_right.setOnClickListener {
            // Address, headerUrl, birthday, signature and nickname are always sent, even as empty
            // text; the remaining keys are added only when set.
            val rqData = JsonObject()
            rqData.addProperty("address", tv_city.text.toString())
            // Comes from the account, which onMediaSaved updates after an avatar upload succeeds.
            rqData.addProperty("headerUrl", account?.headerUrl)
            rqData.addProperty("birthday", tv_birthday.text.toString())
            rqData.addProperty("signature", et_signature.text.toString())
            rqData.addProperty("nickname", et_nickname.text.toString())

            if (height > 0) {
                rqData.addProperty("height", height)
            }
            if (weight > 0) {
                rqData.addProperty("weight", weight)
            }
            // An empty label means nothing was chosen or stored, so the key is omitted.
            if (!tv_constellation.text.isNullOrEmpty()) {
                rqData.addProperty("constellation", tv_constellation.text.toString())
            }
            if (!tv_degree.text.isNullOrEmpty()) {
                rqData.addProperty("degree", tv_degree.text.toString())
            }
            if (!tv_industry.text.isNullOrEmpty()) {
                rqData.addProperty("industry", tv_industry.text.toString())
            }
            modifyPresenter.modifyProfile(rqData)
        }

        // account is still null here, so this loads a null URL; bindAccountInfo at the end of
        // initView reloads it with the stored one.
        ImageUtils.loadRoundImage(riv_avatar, account?.headerUrl)
        riv_avatar.setOnClickListener {
            MediaPicker.instance.pickImagesWithMax(this@ModifyNewActivity, 1, 0)
        }

//      地区
        rl_area.setOnClickListener {
            // Hides the soft keyboard that the nickname or signature field may have left open,
            // before the dialog appears.
            KeyboardUtils.hideSoftInput(this)
            // This activity is passed as the callback, and its setAreaString override writes the
            // chosen area into tv_city.
            val addressDialog = SelectAddressDialog(this, this, 3, null, null)
            addressDialog.showDialog()
        }

//      生日
        rl_birthday.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            val builder =
                TimePickerView.Builder(this@ModifyNewActivity, TimePickerView.OnTimeSelectListener { date, v ->
                    val time = TimeUtils.date2String(date, "yyyy-MM-dd")
                    tv_birthday.text = time
                })
            builder.setType(TimePickerView.Type.YEAR_MONTH_DAY)
            builder.setCancelText("取消")
            builder.setSubmitText("确定")
            builder.setTitleSize(20)
            builder.setSubCalSize(20)
            builder.setOutSideCancelable(true)
            builder.isDialog(true)
            builder.setTitleBgColor(Color.BLACK)
            builder.isCyclic(false)
            val pvTime = builder.build()
            pvTime.show()
        }


//      身高
        rl_height.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            val list = ArrayList<String>()
            // Builds 71 entries from 140cm to 210cm, so each entry's list index is 140 less than
            // its value.
            for (i in 140..210) {
                list.add("${i}cm")
            }

            // The index maps back to cm: index 35 is "175cm", giving height 175. The option2 and
            // options3 indexes are ignored because there is only one column.
            val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                height = options1 + 140
                tv_height.text = list[options1]
            })
            builder.setSubCalSize(20)
            builder.setContentTextSize(20)
            builder.setOutSideCancelable(true)
            val pvOptions = builder.build<String>()
            pvOptions.setPicker(list)
            pvOptions.show()
        }

//      体重
        rl_weight.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            val list = ArrayList<String>()
            // Builds 61 entries from 40kg to 100kg, so index and value differ by 40.
            for (i in 40..100) {
                list.add("${i}kg")
            }

            // Index 20 is "60kg", so weight becomes 60.
            val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                weight = options1 + 40
                tv_weight.text = list[options1]
            })
            builder.setSubCalSize(20)
            builder.setContentTextSize(20)
            builder.setOutSideCancelable(true)
            val pvOptions = builder.build<String>()
            pvOptions.setPicker(list)
            pvOptions.show()
        }

//        星座
        rl_constellation.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            val list = ArrayList<String>()
            // The constellation, degree and industry pickers show a string-array resource in order
            // and store the chosen string itself, not its index.
            val constellationArray = resources.getStringArray(R.array.constellation_array)
            for (constellation in constellationArray) {
                list.add(constellation)
            }

            val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                tv_constellation.text = list[options1]
            })
            builder.setSubCalSize(20)
            builder.setContentTextSize(20)
            builder.setOutSideCancelable(true)
            val pvOptions = builder.build<String>()
            pvOptions.setPicker(list)
            pvOptions.show()
        }

        //     学历
        rl_degree.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            val list = ArrayList<String>()
            val degreeArray = resources.getStringArray(R.array.degree_array)
            for (degree in degreeArray) {
                list.add(degree)
            }

            val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                tv_degree.text = list[options1]
            })
            builder.setSubCalSize(20)
            builder.setContentTextSize(20)
            builder.setOutSideCancelable(true)
            val pvOptions = builder.build<String>()
            pvOptions.setPicker(list)
            pvOptions.show()
        }

//        职业
        rl_industry.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            val list = ArrayList<String>()
            val industryArray = resources.getStringArray(R.array.industry_array)
            for (industry in industryArray) {
                list.add(industry)
            }

            val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                tv_industry.text = list[options1]
            })
            builder.setSubCalSize(20)
            builder.setContentTextSize(20)
            builder.setOutSideCancelable(true)
            val pvOptions = builder.build<String>()
            pvOptions.setPicker(list)
            pvOptions.show()
        }

//        我的标签
        rl_tag.setOnClickListener {
            // The tag and hobby rows both open TagActivity and differ only in the number they
            // pass.
            TagActivity.start(this,1)
        }

//        我的兴趣
        rl_hobby.setOnClickListener {
            TagActivity.start(this,2)
        }

        bindAccountInfo()
    }

    /**
     * Copies each stored account field into the form. Height and weight are only displayed here;
     * the height and weight fields stay 0.
     */
    fun bindAccountInfo() {
        account = AccountManager.getAccount()
        ImageUtils.loadRoundImage(riv_avatar, account?.headerUrl)
        et_nickname.setText(account?.nickname)
        et_signature.setText(account?.signature)
        tv_birthday.text = account?.birthday

        // The shown address is province-city-area joined by "-". A null part is appended as empty
        // text, the label stays empty when all parts are null, and this text is sent as "address" on save.
        val city = StringBuilder()
        city.append("")
            .append(account?.province ?: "")
            .append("-")
            .append(account?.city ?: "")
            .append("-")
            .append(account?.area ?: "")
        // For example, with province "A" and a null city and area, the label reads "A--".
        tv_city.text = if (account?.province == null && account?.city == null && account?.area == null) "" else city.toString()

        // Height and weight are text on the account; a stored 170 shows as "170cm".
        tv_height.text = if (account?.height.isNullOrEmpty()) "" else "${account?.height}" + "cm"
        tv_weight.text = if (account?.weight.isNullOrEmpty()) "" else "${account?.weight}" + "kg"

        tv_constellation.text = if (account?.constellation.isNullOrEmpty()) "" else account?.constellation

        tv_degree.text = if (account?.degree.isNullOrEmpty()) "" else account?.degree

        // A blank or whitespace-only industry leaves the label's layout text as it is rather than
        // clearing it.
        if (!account?.industry?.trim().isNullOrEmpty()) {
            tv_industry.text = account?.industry
        }


        //标签显示
        if (account?.tagList.isNullOrEmpty()) {
            // With no tags the placeholder row shows; otherwise the flow layout gets a new
            // ModifyTagAdapter. The hobby block below follows the same rule.
            line_my_tag.visibility = View.VISIBLE
            tfl_tag.visibility = View.GONE
        } else {
            line_my_tag.visibility = View.GONE
            tfl_tag.visibility = View.VISIBLE
            val adapter = ModifyTagAdapter(this, account?.tagList)
            tfl_tag?.adapter = adapter
        }

        //兴趣显示
        if (account?.hobbyList.isNullOrEmpty()) {
            line_hobby_tag.visibility = View.VISIBLE
            tfl_hobby.visibility = View.GONE
        } else {
            line_hobby_tag.visibility = View.GONE
            tfl_hobby.visibility = View.VISIBLE
            val adapter = ModifyTagAdapter(this, account?.hobbyList)
            tfl_hobby?.adapter = adapter
        }


    }

    /**
     * Only code 200 counts as success; a null model or a null code fails. On success an
     * IntegerHolderI(0) is posted to EventBus before the screen closes.
     */
    override fun onProfileModified(model: BaseModel<*>?) {
        if (model?.code == null || model?.code != 200) {
            showToast("资料设置失败")
            return
        }

        showToast("资料设置成功")
        EventBus.getDefault().post(IntegerHolderI(0))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 26 with RESULT_OK is handled, and a null data intent is ignored.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            val mSelected = com.matisse.Matisse.obtainResult(data)
            // Each item whose path resolves is uploaded, and items with no path are skipped
            // silently. The first item's path is also cached as the avatar path. Each load
            // replaces the preview, so the last image stays visible.
            mSelected?.forEachIndexed { i, item ->
                val mediaPath = PathUtils.getPath(this, item.contentUri)
                val scalePath = if (mediaPath == null) "" else mediaPath
                if (scalePath.isNotEmpty()) {

                    if (i == 0) {
                        SharePreferenceManager.setCachedAvatarPath(scalePath)
                    }
                    ImageUtils.loadFileImage(riv_avatar, File(scalePath))

                    // sort is sortOffset plus the index: with sortOffset at -1, the first image
                    // gets -1 and a second would get 0. Passing false as isCover makes
                    // onFileUploaded store the result as href.
                    modifyPresenter.uploadMediaFile(File(scalePath), sortOffset + i, false)
                }
            }
        }
    }

    /**
     * Runs on the main thread so it can touch views. It replaces account entirely but redraws only
     * the tag and hobby sections; the other fields keep their current form text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(m: AccountInfoHolder?) {
        if (m == null) {
            return
        }

//        标签显示
        account = m.value
        if (account?.tagList.isNullOrEmpty()) {
            line_my_tag.visibility = View.VISIBLE
            tfl_tag.visibility = View.GONE
        } else {
            line_my_tag.visibility = View.GONE
            tfl_tag.visibility = View.VISIBLE
            val adapter = ModifyTagAdapter(this, account?.tagList)
            tfl_tag?.adapter = adapter
        }

//兴趣显示
        if (account?.hobbyList.isNullOrEmpty()) {
            line_hobby_tag.visibility = View.VISIBLE
            tfl_hobby.visibility = View.GONE
        } else {
            line_hobby_tag.visibility = View.GONE
            tfl_hobby.visibility = View.VISIBLE
            val adapter = ModifyTagAdapter(this, account?.hobbyList)
            tfl_hobby?.adapter = adapter
        }
    }

    /**
     * Required by MediaView; this screen has no such field, so it does nothing.
     */
    override fun setTime(time: String?) {

    }

    /**
     * Required by MediaView; this screen has no gender field, so it does nothing.
     */
    override fun setGender(gender: String?) {

    }

    /**
     * The dialog's text replaces the joined province-city-area label and is what save sends as
     * address.
     */
    override fun setAreaString(city: String?) {
        tv_city.text = city
    }

    /**
     * On success the returned href becomes the account's headerUrl, is saved through
     * AccountManager and is posted as AccountHolder. A success with a null result changes nothing.
     */
    override fun onMediaSaved(model: BaseModel<ItemMediaBean>?, sort: Int) {
        if (model?.code == null || model?.code != 200) {
            showUploadError(sort)
            return
        }

        if (model.result != null) {
            account?.headerUrl = model.result?.href
            AccountManager.saveAccount(account)
            EventBus.getDefault().post(AccountHolder(account!!))
        }

    }

    /**
     * On success it saves and reposts the current account without changing it.
     */
    override fun onMediaDeleted(model: BaseModel<*>?, sort: Int) {
        if (model?.code == null || model?.code != 200) {
            showUploadError(sort)
            return
        }

        AccountManager.saveAccount(account)
        EventBus.getDefault().post(AccountHolder(account!!))
    }

    override fun onUploadFailed(sort: Int, resError: Boolean) {
        showUploadError(sort)
    }

    /**
     * The upload result is turned into a string and stored as href, or as coverImg when isCover is
     * true. The check below rejects only when objType is 1 and either URL fails isInvalidUrl.
     */
    override fun onFileUploaded(model: BaseModel<*>, sort: Int, isCover: Boolean) {
        if (model?.code == null || model?.code != 200) {
            showToast("上传失败，请重试")
            showUploadError(sort)
            return
        }

        val fileInfo = ItemMediaBean()
        if (isCover) {
            fileInfo.coverImg = model.result.toString()
        } else {
            fileInfo.href = model.result.toString()
        }


        if (fileInfo.objType == 1 && (isInvalidUrl(fileInfo.coverImg) ||
                isInvalidUrl(fileInfo.href))
        ) return

        // id and coverImg are added only when non-empty; href, objType and sort are always added.
        val rqData = JsonObject()
        if (fileInfo.id?.isNotEmpty() == true) {
            rqData.addProperty("id", fileInfo.id)
        }
        if (fileInfo.coverImg?.isNotEmpty() == true) {
            rqData.addProperty("coverImg", fileInfo.coverImg)
        }
        rqData.addProperty("href", fileInfo.href)
        rqData.addProperty("objType", fileInfo.objType)
        rqData.addProperty("sort", sort)
        // Passes along the same sort that uploadMediaFile received.
        modifyPresenter.saveMedia(rqData, sort)
    }

    fun isInvalidUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return true
        if (!url.startsWith("http")) return true
        return false
    }

    /**
     * sort is accepted but not used, so every failure shows the same toast.
     */
    fun showUploadError(sort: Int) {
        ToastUtil.shortToast(this, "上传失败，请重试")
    }


}
