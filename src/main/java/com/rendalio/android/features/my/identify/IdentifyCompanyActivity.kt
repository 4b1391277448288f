/*
 * Lets the user apply for company certification. A UserIdentifyModel arrives in the launching
 * intent; unless companyStatus is -1, it fills in the cover image, user name and phone. An image
 * picked through MediaPicker comes back in onActivityResult, where it is shown and uploaded, and
 * the server's result becomes coverHref. Submitting posts href, mobile and userName as JSON, and
 * on code 200 returns RESULT_OK to the caller started by Launcher.start. userName and phone are
 * filled only by updateSubmitButton, so it must succeed before submitCompanyApply runs, which the
 * tv_define click handler ensures.
 */
package com.rendalio.android.features.my.identify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonObject
import com.matisse.utils.PathUtils
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.net.upload.ProgressObserver
import app.helper.ImageUtils
import app.helper.JsonUtils
import app.helper.MediaPicker
import app.holder.AccountInfoHolder
import app.chat.contact.AccountManager

import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.UserIdentifyModel
import com.rendalio.android.data.model.account.WithdrawSummaryModel

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_company_identity.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File
import java.io.InputStreamReader

import javax.inject.Inject

class IdentifyCompanyActivity : BaseActivity() {
    private var userName: String? = null
    private var phone: String? = null
    private var coverHref: String? = ""
    /**
     * Set to 0 before each pick and passed through uploadCover, but handleUploadResult never reads
     * it, so it does not change where a result goes.
     */
    private var coverIndex: Int = 0
    private var userIdentifyModel: UserIdentifyModel? = null

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Checks cover, then name, then phone, and stops at the first empty one with tv_define
     * disabled. Only when all three are present does it copy the field text into userName and
     * phone. Example: with a cover and name "A" but an empty phone, it returns false and phone
     * keeps whatever value it held before.
     */
    fun updateSubmitButton(): Boolean {
        if (TextUtils.isEmpty(coverHref)) {
            tv_define.setEnabled(false)
            return false
        }
        val etUsername = findViewById<EditText>(R.id.et_username)
        if (TextUtils.isEmpty(etUsername.text)) {
            tv_define.setEnabled(false)
            return false
        }
        val etPhone = findViewById<EditText>(R.id.et_phone)
        if (TextUtils.isEmpty(etPhone.text)) {
            tv_define.setEnabled(false)
            return false
        }
        userName = etUsername.text.toString()
        phone = etPhone.text.toString()
        tv_define.setEnabled(true)
        return true
    }

    private fun submitCompanyApply() {
        val params = JsonObject()
        params.addProperty("href", coverHref)
        params.addProperty("mobile", phone)
        params.addProperty("userName", userName)
        // Errors raised by the request itself go to the shared ErrorConsumer. A response that
        // arrives is parsed here against WithdrawSummaryModel.
        dataManager.post(ApiEndpoints.url("userCertification/company-apply"), params)
            .subscribe(Consumer<JsonObject> { response ->
                try {
                    // If parsing throws, the catch below only prints the stack trace, so the user
                    // sees no toast and the screen stays open.
                    val baseModel = JsonUtils.parseBaseModel(response, WithdrawSummaryModel::class.java)
                    // Any code other than 200 lands here, including a null baseModel. In that case
                    // a generic failure message is shown.
                    if (baseModel?.code != 200) {
                        ToastUtils.showShort(baseModel?.message?.toString() ?: "操作失败")
                    } else {
                        ToastUtils.showShort("操作成功")
                        val intent = Intent()
                        // The "company" extra lets the caller, which started this screen with
                        // request code 1000, tell this result apart.
                        intent.putExtra("company", "company")
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, ErrorConsumer.instance)
    }

    /**
     * The layout comes from the com.rendalio.android.pro.R class, not the R imported above.
     */
    override fun getLayout(): Int = com.rendalio.android.pro.R.layout.activity_company_identity

    fun initStatusBar() {
        AccountManager.getAccount()
    }

    fun initView() {
        // The model is expected under the "userIdentifyModel" extra that Launcher.start puts in
        // the intent.
        if (getIntent().getSerializableExtra("userIdentifyModel") != null) {
            userIdentifyModel = getIntent().getSerializableExtra("userIdentifyModel") as UserIdentifyModel
        } else {
            finish()
        }
        // coverHref is taken from the model even when companyStatus is -1, so an existing href can
        // still allow submission.
        coverHref = userIdentifyModel?.companyCertification?.href
        // A null model or a null status is also not equal to -1, so the prefill branch then runs
        // with null values.
        if (userIdentifyModel?.companyStatus != -1) {
            ImageUtils.loadImage(findViewById<RoundedImageView>(R.id.riv_cover), coverHref)
            val etUsername = findViewById<EditText>(R.id.et_username)
            etUsername.setText(userIdentifyModel?.companyCertification?.userName)
            val etPhone = findViewById<EditText>(R.id.et_phone)
            etPhone.setText(userIdentifyModel?.companyCertification?.mobile)
        }
        // Runs once after prefill so the button state matches the filled-in fields before the user
        // types anything.
        updateSubmitButton()
        tv_title_middle.text = "商家认证"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<LinearLayout>(R.id.ll_cover).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                coverIndex = 0
                MediaPicker.instance.pickImagesWithMax(this@IdentifyCompanyActivity, 1, 0)
            }
        })
        findViewById<TextView>(R.id.tv_define).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Validating again on click refreshes userName and phone from the fields just
                // before they are sent.
                if (updateSubmitButton()) {
                    submitCompanyApply()
                }
            }
        })
        findViewById<TextView>(R.id.tv_title_right).setVisibility(8)
        // Each text change in either field recomputes whether tv_define is enabled.
        findViewById<EditText>(R.id.et_username).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                updateSubmitButton()
            }
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                updateSubmitButton()
            }
        })
        initStatusBar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Picked images: preview the first one and upload each of them
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                return
            }
            val iterable = com.matisse.Matisse.obtainResult(intent)
            if (iterable != null) {
                // Here i is the item index. Only item 0 is previewed, but
                // every resolved path is uploaded with the same coverIndex, so with several items
                // the last upload to finish sets coverHref. pickImagesWithMax is called with 1.
                for ((i, value) in iterable.withIndex()) {
                    // A URI that PathUtils cannot resolve becomes an empty path and is skipped
                    // without any message.
                    var path = PathUtils.getPath(this, value.contentUri) ?: ""
                    if (path.length > 0) {
                        if (i == 0) {
                            ImageUtils.loadImage(findViewById<RoundedImageView>(R.id.riv_cover), path)
                        }
                        uploadCover(File(path), coverIndex, false)
                    }
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Injection must happen before initView, because its click handlers and uploads use the
        // lateinit dataManager.
        activityComponent().inject(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The file is uploaded with the non-null assertion, and i and z are passed unchanged to
     * handleUploadResult.
     */
    fun uploadCover(file: File?, i: Int, z: Boolean) {
        dataManager.upload(ApiEndpoints.url("file/upload"), file!!, object : ProgressObserver<ResponseBody>() {
            override fun onProgress(i: Int) {
            }

            override fun onSuccess(body: ResponseBody?) {
                var baseModel: BaseModel<*>
                // Decodes the response body as UTF-8 in 2048-character chunks into sb until read
                // returns a negative count. It then closes the reader and the body before parsing.
                val cArr = CharArray(2048)
                val sb = StringBuilder()
                val inputStreamReader = InputStreamReader(body?.byteStream(), "UTF-8")
                while (true) {
                    val read = inputStreamReader.read(cArr, 0, cArr.size)
                    if (read < 0) {
                        break
                    }
                    sb.append(cArr, 0, read)
                }
                inputStreamReader.close()
                body?.close()
                // The whole body text is parsed as a BaseModel. Its code decides success, and its
                // result holds the uploaded file's href.
                baseModel = JsonUtils.fromJson(sb.toString(), BaseModel::class.java)
                handleUploadResult(baseModel, i, z)
            }

            override fun onFailure(th: Throwable?) {
                // Only transport failures reach this point. A reply with a code other than 200
                // shows its own retry message in handleUploadResult.
                showToast("相册上传失败")
            }
        })
    }

    fun handleUploadResult(model: BaseModel<*>, i: Int, z: Boolean) {
        if (model.code != 200) {
            showToast("上传失败，请重试")
        } else {
            // The server's result replaces the local path, so the preview reloads from the remote
            // href. Re-checking the button can then enable submission once a name and phone exist.
            coverHref = model.result.toString()
            ImageUtils.loadImage(findViewById<RoundedImageView>(R.id.riv_cover), coverHref)
            updateSubmitButton()
        }
    }

    override fun isRegisterEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(accountInfoHolder: AccountInfoHolder?) {
    }

    companion object Launcher {
        /**
         * The model is passed as a Serializable extra, and the result comes back to context's
         * onActivityResult under request code 1000.
         */
        fun start(context: Activity, userIdentifyModel: UserIdentifyModel?) {
            val intent = Intent(context, IdentifyCompanyActivity::class.java)
            intent.putExtra("userIdentifyModel", userIdentifyModel)
            context.startActivityForResult(intent, 1000)
        }
    }

    /**
     * Shows a failure message for every error and leaves the screen open.
     */
    class ErrorConsumer private constructor() : Consumer<Throwable> {
        override fun accept(th: Throwable) {
            ToastUtils.showShort("操作失败")
        }

        companion object {
            /**
             * A single shared instance, created through the private constructor, serves every
             * subscription that passes it.
             */
            val instance: ErrorConsumer = ErrorConsumer()
        }
    }
}
