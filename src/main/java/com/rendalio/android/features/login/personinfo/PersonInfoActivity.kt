/*
 * Collects a new user's profile (nickname, gender, birthday, city, avatar and agreement consent)
 * and submits it through the injected ProfilePresenter. Each input path ends in updateNextButton,
 * which enables the next button only when every required field is filled. A picked avatar comes
 * back in onActivityResult and is uploaded at once; the upload callback stores headerUrl, which
 * the later submit reads. The presenter must be injected and attached in onCreate before initUI,
 * and it is detached in onDestroy. A successful submit saves the account and then opens either
 * video verification or the main screen, based on AccountManager.isFemale().
 */
package com.rendalio.android.features.login.personinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import app.chat.contact.AccountManager
import app.dialog2.TwoButtonDialog
import app.inject.personinfo.ProfilePresenter
import app.inject.personinfo.ProfileView
import app.helper.ImageUtils
import app.helper.MediaPicker
import com.bigkoo.pickerview.TimePickerView
import com.google.gson.JsonObject

import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.WebViewActivity
import com.rendalio.android.features.main.MainActivity
import com.rendalio.android.features.verification.UploadVideoActivity
import com.rendalio.android.pro.R

import java.io.File
import javax.inject.Inject

import jiguang.chat.utils.citychoose.view.SelectAddressDialog
import jiguang.chat.utils.citychoose.view.myinterface.SelectAddressInterface

/**
 * Receives presenter results through the ProfileView callbacks, and receives the city dialog's
 * choice through setAreaString from SelectAddressInterface.
 */
class PersonInfoActivity : BaseActivity(), ProfileView, SelectAddressInterface {
    /**
     * Injected in onCreate; any use before inject(this) throws because the property is lateinit.
     */
    @Inject
    lateinit var personInfoPresenter: ProfilePresenter
    /**
     * Stays null until an image is picked in onActivityResult.
     */
    private var avatarFile: File? = null
    /**
     * Set only by a successful avatar upload; until then, submit sends it as a JSON null.
     */
    private var headerUrl: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_person_info
    }

    companion object {
        /**
         * Starts the screen without extras, so the form always begins empty.
         */
        fun start(context: Context) {
            val intent = Intent(context, PersonInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Counts UTF-16 chars of the nickname and returns true for lengths 0 to 6.
     */
    private fun isNicknameValid(): Boolean {
        val et_nickname = findViewById<EditText>(R.id.et_nickname)
        return et_nickname.text.toString().length <= 6
    }

    /**
     * The next button is enabled only when the nickname has 1 to 10 chars, the birthday and city
     * labels are non-empty and the checkbox is checked. For example, an 11-char nickname keeps it
     * disabled. Gender and avatar are not required.
     */
    private fun updateNextButton() {
        val et_nickname = findViewById<EditText>(R.id.et_nickname)
        val nickname = et_nickname.text.toString()
        val tv_next = findViewById<TextView>(R.id.tv_next)
        val enabled = nickname.isNotEmpty() &&
                nickname.length <= 10 &&
                findViewById<TextView>(R.id.tv_birthday_data).text.isNotEmpty() &&
                findViewById<TextView>(R.id.tv_city_data).text.isNotEmpty() &&
                findViewById<CheckBox>(R.id.checkbox).isChecked
        tv_next.isEnabled = enabled
    }

    fun initUI() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(fun(view: View) {
            finish()
        })
        val tv_title_middle = findViewById<TextView>(R.id.tv_title_middle)
        tv_title_middle.text = "基本信息"
        val tv_xieyi = findViewById<TextView>(R.id.tv_xieyi)
        tv_xieyi.setOnClickListener {
            WebViewActivity.start(this@PersonInfoActivity, "用户协议", "https://api.example/userAgreement.html")
        }
        val tv_yinsi = findViewById<TextView>(R.id.tv_yinsi)
        tv_yinsi.setOnClickListener {
            WebViewActivity.start(this@PersonInfoActivity, "隐私政策", "https://api.example/privacy.html")
        }
        val checkbox = findViewById<CheckBox>(R.id.checkbox)
        // Recomputes the state whenever the agreement checkbox toggles.
        checkbox.setOnCheckedChangeListener { _, _ -> updateNextButton() }
        val editText = findViewById<EditText>(R.id.et_nickname)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every text edit, so the button state follows each keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isNicknameValid()
                updateNextButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        val iv_user = findViewById<RoundedImageView>(R.id.iv_user)
        iv_user.setOnClickListener {
            // Asks for at most one image; the chosen image returns through onActivityResult.
            MediaPicker.pickImagesWithMax(this@PersonInfoActivity, 1, 0)
        }

        val ll_birthday = findViewById<LinearLayout>(R.id.ll_birthday)
        ll_birthday.setOnClickListener {
            // Hides the keyboard first so it does not cover the date picker dialog.
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this@PersonInfoActivity)
            val pvTime = TimePickerView.Builder(this@PersonInfoActivity, TimePickerView.OnTimeSelectListener
            { date, v ->
                val data = com.blankj.utilcode.util.TimeUtils.date2String(date, "yyyy-MM-dd")
                val tv_birthdata = findViewById<TextView>(R.id.tv_birthday_data)
                tv_birthdata.text = data
                updateNextButton()
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setTitleSize(20).setSubCalSize(20).setOutSideCancelable(true).isDialog(true).setTitleBgColor(Color.BLACK).setSubmitColor(Color.GRAY).setCancelColor(Color.GRAY)
                    .isCyclic(false).build()
            pvTime.show()
        }
        val ll_city = findViewById<LinearLayout>(R.id.ll_city)
        ll_city.setOnClickListener {
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this@PersonInfoActivity)
            val selectAddressDialog =
                    SelectAddressDialog(this@PersonInfoActivity, this@PersonInfoActivity, 3, null, null)
            selectAddressDialog.showDialog()

        }
        val tv_next = findViewById<TextView>(R.id.tv_next)
        tv_next.setOnClickListener {
            // The request body is read from the current view texts at tap time, not from cached
            // fields.
            val params = JsonObject()

            val tv_cityData = findViewById<TextView>(R.id.tv_city_data)
            params.addProperty("address", tv_cityData.text.toString())

            val tv_birthdayData = findViewById<TextView>(R.id.tv_birthday_data)
            params.addProperty("birthday", tv_birthdayData.text.toString())

            val et_nickName = findViewById<EditText>(R.id.et_nickname)
            params.addProperty("nickname", et_nickName.text.toString())

            val rg_sex = findViewById<RadioGroup>(R.id.rg_sex)
            // Sex is 0 only when the man button is checked; a woman choice or no choice both give
            // 1.
            params.addProperty("sex", if (rg_sex.checkedRadioButtonId == R.id.rb_sex_man) 0 else 1)
            params.addProperty("headerUrl", headerUrl)

            // The server reply is delivered to onUserInitialized.
            personInfoPresenter.submitUserInfo(params)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles request code 26 with RESULT_OK; a cancelled pick leaves the avatar
        // unchanged.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            val picList: List<String?>? = com.matisse.Matisse.obtainPathResult(data)
            // Takes the first path; a null list or null first entry throws on !!, and an empty
            // list throws on get(0).
            val path = picList?.get(0)!!
            val file = File(path)
            avatarFile = file
            ImageUtils.loadFileImage(findViewById<RoundedImageView>(R.id.iv_user), avatarFile)
            updateNextButton()
            // Starts the upload right after the preview; headerUrl is filled only when
            // onAvatarUploaded reports code 200.
            personInfoPresenter.uploadAvatar(avatarFile)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, since attachView reads the lateinit presenter.
        activityComponent().inject(this)
        personInfoPresenter.attachView(this)

        initUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        personInfoPresenter.detachView()
    }

    override fun setGender(gender: String?) {

    }

    override fun setTime(time: String?) {
    }

    override fun onAvatarUploaded(model: BaseModel<*>) {
        // Code 200 counts as success. result.toString() is stored, so a null result becomes the
        // text "null".
        if (model.code == 200) {
            val avatarUrl = model.result
            headerUrl = avatarUrl.toString()
        } else {
            showToast("头像上传失败，请重试")
        }
    }

    override fun onUserInitialized(model: BaseModel<AccountModel>?) {
        // A null model also takes this branch, because null?.code != 200 is true.
        if (model?.code != 200) {
            showToast("用户信息提交失败")
        } else {
            // The smart cast is valid here because a null model already went to the failure
            // branch.
            if (model.result != null) {
                // 更新用户信息
                AccountManager.saveAccount(model.result)
            }
            // Checks the account just saved, so the route follows the server's returned profile.
            if (AccountManager.isFemale()) {
                //  跳转视频验证页面
                val twoButtonDialog = TwoButtonDialog(this)
                // Only the confirm action is given; it opens video verification and closes this
                // screen.
                twoButtonDialog.setMessage("视频验证", "你将进入视频验证环节，是否进入", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        UploadVideoActivity.start(this@PersonInfoActivity)
                        finish()
                    }
                })
                twoButtonDialog.show()
            } else {
                // 直接跳转到主页
                MainActivity.start(this)
                // Finishing removes the form from the back stack once the main screen opens.
                finish()
            }
        }
    }

    /**
     * The area comes from SelectAddressDialog; a null area leaves the label empty, which keeps the
     * next button disabled.
     */
    override fun setAreaString(area: String?) {
        val tv_cityData = findViewById<TextView>(R.id.tv_city_data)
        tv_cityData.text = area
        updateNextButton()
    }
}
