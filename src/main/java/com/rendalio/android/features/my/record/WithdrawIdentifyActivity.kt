/*
 * Collects a real name, an ID number and photos of both sides of an identity card, uploads each
 * photo, then posts all four values as a verification request. Tapping a card view records the
 * side in imageSide and opens the picker. onActivityResult previews the picked file and passes it
 * to uploadImage, and handleUploadResult stores the server's reply as frontImageUrl or
 * backImageUrl according to that side. validateInput gates submission on both text fields and both
 * stored URLs and copies the text into realName and idNo, which submitVerification then sends.
 */
package com.rendalio.android.features.my.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.api.ApiEndpoints
import app.chat.contact.AccountManager
import app.net.factory.DataManager
import app.net.upload.ProgressObserver
import app.holder.AccountInfoHolder
import app.helper.ImageUtils
import app.helper.JsonUtils
import app.helper.MediaPicker
import com.blankj.utilcode.util.ToastUtils
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.WithdrawSummaryModel
import com.rendalio.android.pro.R
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import kotlinx.android.synthetic.main.activity_identify_card.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.InputStreamReader
import javax.inject.Inject

class WithdrawIdentifyActivity : BaseActivity() {
    /**
     * Filled only by validateInput, so submitVerification must run after validateInput returns
     * true, or it sends null values.
     */
    private var realName: String? = null
    private var idNo: String? = null

    /**
     * Set from the upload endpoint's reply and left null until an upload for that side returns
     * code 200.
     */
    private var frontImageUrl: String? = null
    private var backImageUrl: String? = null
    /**
     * The side that the next picked image belongs to: 0 is front and 1 is back. The click handlers
     * set it before the picker opens, and it is read again when the pick result and the upload
     * reply arrive, so both replies use the latest tapped side.
     */
    private var imageSide = 1

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Checks the fields in a fixed order and stops at the first missing one with a toast. For
     * example, with the name and number filled but no photos, only the front-photo prompt appears.
     * The current texts are copied into realName and idNo only when every check passes.
     */
    fun validateInput(): Boolean {
        if (TextUtils.isEmpty(et_username.text)) {
            ToastUtils.showShort("请输入姓名")
            return false
        }
        if (TextUtils.isEmpty(et_code.text)) {
            ToastUtils.showShort("请输入账号")
            return false
        }
        if (TextUtils.isEmpty(frontImageUrl)) {
            ToastUtils.showShort("请上传身份证正面")
            return false
        }
        if (TextUtils.isEmpty(backImageUrl)) {
            ToastUtils.showShort("请上传身份证反面")
            return false
        }
        realName = et_username.text.toString()
        idNo = et_code.text.toString()
        return true
    }

    private fun submitVerification() {
        val params = com.google.gson.JsonObject()
        params.addProperty("idImgUrlFront", frontImageUrl)
        params.addProperty("idImgUrlBackend", backImageUrl)
        params.addProperty("idNo", idNo)
        params.addProperty("realName", realName)
        dataManager.post(ApiEndpoints.url("user-cent/apply-verification"), params)
                .subscribe({
                    try {
                        val model = JsonUtils.parseBaseModel(it, WithdrawSummaryModel::class.java)
                        // Only code 200 counts as success. Result code 1000 is returned to the
                        // caller that started this screen through start.
                        if (model?.code == 200) {
                            ToastUtils.showShort("操作成功")
                            setResult(1000)
                            finish()
                        } else {
                            ToastUtils.showShort(model!!.message.toString())
                        }
                    } catch (e: Exception) {
                        // Parse failures are only logged, and the screen stays open with its
                        // inputs intact.
                        e.printStackTrace()
                    }
                }, ErrorIgnorer)

    }

    override fun getLayout(): Int {
        return R.layout.activity_identify_card
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(accountInfoHolder: AccountInfoHolder) {
    }

    private fun dismissLoading() {
        AccountManager.loadAccount()
    }

    private fun initView() {
        tv_title_middle.text = "实名认证"
        iv_title_left.setOnClickListener {
            finish()
        }
        riv_add_front.setOnClickListener {
            // The side is recorded before the picker opens because the picked image comes back
            // later through onActivityResult.
            imageSide = 0
            MediaPicker.instance.pickImagesWithMax(this@WithdrawIdentifyActivity, 1, 0)
        }
        riv_add_back.setOnClickListener {
            imageSide = 1
            MediaPicker.instance.pickImagesWithMax(this@WithdrawIdentifyActivity, 1, 0)
        }
        tv_define.setOnClickListener {
            if (validateInput()) {
                submitVerification()
            }
        }
        tv_title_right.visibility = View.GONE
        dismissLoading()
    }

    companion object {
        fun start(context: Activity) {
            val intent = Intent(context, WithdrawIdentifyActivity::class.java)
            // Started for a result with request code 1000, so the caller can react when submission
            // succeeds.
            context.startActivityForResult(intent, 1000)
        }

        private const val imagePickerRequestCode = 26

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 26 and RESULT_OK are handled, and a null intent is
        // ignored.
        if (requestCode == imagePickerRequestCode && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            val obtainPathResult = Matisse.obtainResult(data)

            if (obtainPathResult != null) {
                // Each item with a resolvable path is uploaded under the current imageSide, but
                // only the item at index 0 is previewed.
                for (index in obtainPathResult.withIndex()) {
                    val item = index.value
                    var path = PathUtils.getPath(this, item.contentUri)
                    // A null path is turned into an empty string so that the single isNotEmpty
                    // check skips items that cannot be resolved.
                    if (path.isNullOrEmpty()) {
                        path = ""
                    }
                    if (path.isNotEmpty()) {
                        if (index.index == 0) {
                            val imageView = if (imageSide == 0) riv_add_front else riv_add_back
                            // Shows the local file at once. handleUploadResult later reloads the
                            // same view from the returned URL.
                            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                            ImageUtils.loadFileImage(if (imageSide == 0) riv_add_front else riv_add_back, File(path))
                        }
                        uploadImage(File(path), imageSide, false)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 相册上传
     */
    private fun uploadImage(imageFile: File, type: Int, isPrivate: Boolean) {
        val url = ApiEndpoints.url("file/upload")
        dataManager.upload(url, imageFile, object : ProgressObserver<ResponseBody>() {
            override fun onSuccess(t: ResponseBody?) {
                // Reads the whole body as UTF-8 in 2048-character chunks until read returns -1,
                // then closes the reader and the body before the text is parsed.
                val returnChars = CharArray(2048)
                val buffer = StringBuilder()
                val `in` = InputStreamReader(t?.byteStream(), "UTF-8")
                while (true) {
                    val charRead = `in`.read(returnChars, 0, returnChars.size)
                    if (charRead < 0) {
                        break
                    }
                    buffer.append(returnChars, 0, charRead)
                }
                `in`.close()
                t?.close()
                // type and isPrivate are passed through unchanged from the caller.
                handleUploadResult(JsonUtils.fromJson(buffer.toString(), BaseModel::class.java), type, isPrivate)
            }

            override fun onFailure(e: Throwable) {
                // On failure only a toast is shown, and that side's stored URL keeps its previous
                // value.
                this@WithdrawIdentifyActivity.showToast("相册上传失败")
            }

            override fun onProgress(progress: Int) {

            }
        })
    }

    fun handleUploadResult(baseModel: BaseModel<*>, type: Int, isPrivate: Boolean) {
        if (baseModel.code == 200) {
            // Types other than 0 and 1 fall through, so nothing is stored for them.
            when (type) {
                0 -> {
                    // The result is stored through toString, so whatever object the model holds
                    // becomes the URL text.
                    frontImageUrl = baseModel.result.toString()
                    ImageUtils.loadImage(riv_add_front, frontImageUrl)
                }
                1 -> {
                    backImageUrl = baseModel.result.toString()
                    ImageUtils.loadImage(riv_add_back, backImageUrl)

                }
            }
        } else {
            showToast("上传失败，请重试")
        }
    }

    /**
     * Swallows errors from the verification request. It is initialised during construction, before
     * any click can reach submitVerification.
     */
    private val ErrorIgnorer: Consumer<Throwable> = Consumer { }

}
