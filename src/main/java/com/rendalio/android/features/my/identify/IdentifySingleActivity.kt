/*
 * Lets the user attach four images, one per slot numbered 0 to 3, and submit them as a personal
 * certification request. Slot values start from the model passed in by the launching screen.
 * Tapping a slot records its number in selectedPlatform and opens the image picker. The picked
 * file is shown at once and uploaded, and the server's result string then replaces that slot's
 * value. Once two or more slots hold a value the confirm button is enabled, and a successful
 * submit returns RESULT_OK to the caller.
 */
package com.rendalio.android.features.my.identify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.gson.JsonObject
import com.matisse.utils.PathUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.UserIdentifyModel
import com.rendalio.android.data.model.account.WithdrawSummaryModel
import com.rendalio.android.pro.R
import app.api.ApiEndpoints
import app.chat.contact.AccountManager
import app.helper.ImageUtils
import app.helper.JsonUtils
import app.helper.MediaPicker
import app.holder.AccountInfoHolder
import app.net.factory.DataManager
import app.net.upload.ProgressObserver
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import kotlinx.android.synthetic.main.activity_single_identity.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.InputStreamReader
import javax.inject.Inject

class IdentifySingleActivity : BaseActivity() {
    @Inject
    lateinit var dataManager: DataManager
    /**
     * Read from the launching intent in initView; only its personCertification values and
     * companyStatus are used here.
     */
    private var userIdentifyModel: UserIdentifyModel? = null
    /**
     * The four slot values are image references passed to ImageUtils.loadImage; null and empty
     * count alike as empty, because every check goes through TextUtils.isEmpty.
     */
    private var douyinHomePage: String? = ""
    private var kuaishouHomePage: String? = ""
    private var xiaohongshuHomePage: String? = ""
    private var otherHomePage: String? = ""
    /**
     * Slot that the next picker result belongs to (0 to 3). A slot's click handler sets it before
     * opening the picker, and onActivityResult reads it later, so the two calls must happen in
     * that order.
     */
    private var selectedPlatform: Int = 0

    companion object Launcher {
        /**
         * Passes the model as a Serializable extra and waits for a result under request code 1000;
         * on success the result intent carries the extra "single".
         */
        fun start(context: Activity, userIdentifyModel: UserIdentifyModel?) {
            val intent = Intent(context, IdentifySingleActivity::class.java)
            intent.putExtra("userIdentifyModel", userIdentifyModel)
            context.startActivityForResult(intent, 1000)
        }
    }

    /**
     * Counts the non-empty slots, despite the variable's name, then enables tv_define and writes
     * the count into tv_total. Example: two filled slots give the label "2/4" and an enabled
     * button, one slot disables it.
     */
    fun updateUploadState(): Boolean {

        var unsubmittedCount = 0
        if (!TextUtils.isEmpty(douyinHomePage)) {
            unsubmittedCount++
        }
        if (!TextUtils.isEmpty(kuaishouHomePage)) {
            unsubmittedCount++
        }
        if (!TextUtils.isEmpty(xiaohongshuHomePage)) {
            unsubmittedCount++
        }
        if (!TextUtils.isEmpty(otherHomePage)) {
            unsubmittedCount++
        }

        if (unsubmittedCount >= 2) {
            tv_define.isEnabled = true
        } else {
            tv_define.isEnabled = false
        }
        tv_total.text = "已上传 ${unsubmittedCount}/4"

        // Returns true in every case, so the tv_define click always goes on to
        // submitCertification.
        return true
    }

    /**
     * Sends all four slot values in one JSON body; with Gson, a null value is written as JSON null
     * rather than left out.
     */
    private fun submitCertification() {
        val request = JsonObject()
        request.addProperty("douyinHomePage", douyinHomePage)
        request.addProperty("kuaishouHomePage", kuaishouHomePage)
        request.addProperty("otherHomePage", otherHomePage)
        request.addProperty("xiaohongshuHomePage", xiaohongshuHomePage)


        val url = ApiEndpoints.url("/userCertification/person-apply")

        dataManager.post(url, request)
            .subscribe(
                Consumer<JsonObject> { response ->
                    try {
                        val baseModel = JsonUtils.parseBaseModel(
                            response,
                            WithdrawSummaryModel::class.java
                        )

                        // Any code other than 200 shows the server's message and keeps the screen
                        // open so the user can retry.
                        if (baseModel?.code != 200) {
                            com.blankj.utilcode.util.ToastUtils.showShort(baseModel.message.toString())
                        } else {
                            com.blankj.utilcode.util.ToastUtils.showShort("操作成功")

                            // Only a 200 response sets RESULT_OK and closes the screen, which lets
                            // the caller started through start react to it.
                            val intent: Intent = Intent()
                            intent.putExtra("single", "single")
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                Consumer<Throwable> {
                    com.blankj.utilcode.util.ToastUtils.showShort("提交失败，请重试")
                }
            )
    }

    private fun trackView() {
        AccountManager.getAccount()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only picker results under request code 26 with RESULT_OK are handled here; anything else
        // just goes to super.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }

            val pathResult = com.matisse.Matisse.obtainResult(data) ?: return
            // The picker is opened with a limit of 1, but every returned path is uploaded to the
            // slot in selectedPlatform. Only the first path gives a local preview, and paths that
            // cannot be resolved to a file are skipped.
            pathResult.forEachIndexed { index, path ->
                var file = PathUtils.getPath(this, path.contentUri) ?: return@forEachIndexed
                if (file.isNotEmpty()) {
                    if (index == 0) {
                        when (selectedPlatform) {
                            0 -> ImageUtils.loadImage(riv_cover_douyin, file)
                            1 -> ImageUtils.loadImage(riv_cover_kuaishou, file)
                            2 -> ImageUtils.loadImage(riv_cover_xiaohongshu, file)
                            3 -> ImageUtils.loadImage(riv_cover_qita, file)
                        }
                    }
                    // The preview shows the local file. The slot's value changes only when
                    // applyUploadResult receives a successful response.
                    uploadFile(File(file), selectedPlatform, false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before initView, because the click handlers and uploads use
        // dataManager.
        activityComponent().inject(this)
        initView()
    }

    private fun initView() {
        // Calling finish() does not stop this method. Without the extra, the rest still runs with
        // a null model, every slot ends up null, and nothing is preloaded.
        if (intent.getSerializableExtra("userIdentifyModel") != null)
            userIdentifyModel = intent.getSerializableExtra("userIdentifyModel") as UserIdentifyModel
        else
            finish()


        douyinHomePage = userIdentifyModel?.personCertification?.douyinHomePage
        kuaishouHomePage = userIdentifyModel?.personCertification?.kuaishouHomePage
        xiaohongshuHomePage = userIdentifyModel?.personCertification?.xiaohongshuHomePage
        otherHomePage = userIdentifyModel?.personCertification?.otherHomePage



        // With a null model, companyStatus is null, which also passes this check; the empty-value
        // guards then skip every load.
        if (userIdentifyModel?.companyStatus != -1) {
            if (!TextUtils.isEmpty(douyinHomePage)) {
                ImageUtils.loadImage(riv_cover_douyin, douyinHomePage)
            }
            if (!TextUtils.isEmpty(kuaishouHomePage)) {
                ImageUtils.loadImage(riv_cover_kuaishou, kuaishouHomePage)
            }
            if (!TextUtils.isEmpty(xiaohongshuHomePage)) {
                ImageUtils.loadImage(riv_cover_xiaohongshu, xiaohongshuHomePage)
            }
            if (!TextUtils.isEmpty(otherHomePage)) {
                ImageUtils.loadImage(riv_cover_qita, otherHomePage)
            }

        }


        // Sets the button state and counter from the preloaded values before any user input.
        updateUploadState()
        tv_title_middle.text = "个人认证"
        iv_title_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        ll_douyin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPlatform = 0
                MediaPicker.pickImagesWithMax(
                    this@IdentifySingleActivity,
                    1,
                    0
                )
            }
        })
        ll_kuaishou.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPlatform = 1
                MediaPicker.pickImagesWithMax(
                    this@IdentifySingleActivity,
                    1,
                    0
                )
            }
        })
        ll_xiaohongshu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPlatform = 2
                MediaPicker.pickImagesWithMax(
                    this@IdentifySingleActivity,
                    1,
                    0
                )
            }
        })
        ll_qita.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPlatform = 3
                MediaPicker.pickImagesWithMax(
                    this@IdentifySingleActivity,
                    1,
                    0
                )
            }
        })
        tv_define.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Recomputes the button state and counter, then submits, because the check above
                // always returns true.
                if (updateUploadState()) {
                    submitCertification()
                }
            }
        })

        tv_title_right.visibility = View.GONE

        trackView()
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Throws if pic is null because of the !!. The result of a successful upload is passed to
     * applyUploadResult along with the slot number captured when the upload started.
     */
    private fun uploadFile(pic: File?, platform: Int, isFront: Boolean) {
        val url = ApiEndpoints.url("file/upload")
        dataManager.upload(url, pic!!, object : ProgressObserver<ResponseBody>() {

            override fun onSuccess(t: ResponseBody?) {
                // Reads the body as UTF-8 in chunks of 2048 chars until read returns -1, then
                // parses the whole text into a BaseModel.
                val buffer = CharArray(2048)
                var readCounts = 0
                val response = StringBuilder()
                val sr = InputStreamReader(t?.byteStream(), "UTF-8")
                try {
                    while (true) {
                        readCounts = sr.read(buffer, 0, buffer.size)
                        if (readCounts < 0) break
                        response.appendRange(buffer, 0, readCounts)
                    }
                } finally {
                    sr.close()
                    t?.close()
                }
                var baseModel = JsonUtils.fromJson(
                    response.toString(),
                    BaseModel::class.java
                )
                applyUploadResult(baseModel, platform, isFront)
            }

            override fun onFailure(exception: Throwable) {
                showToast("相册上传失败")
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    /**
     * On code 200, stores result.toString() as the slot's new value and shows it. A slot number
     * outside 0 to 3 changes nothing, but the counter is still refreshed.
     */
    fun applyUploadResult(baseModel: BaseModel<*>, platform: Int, isFront: Boolean) {
        if (baseModel.code != 200) {
            // A failed upload leaves the slot's earlier value as it was, even though the local
            // preview already shows the new image.
            showToast("上传失败，请重试")
        } else {
            when (platform) {
                0 -> {
                    douyinHomePage = baseModel.result.toString()
                    ImageUtils.loadImage(riv_cover_douyin, douyinHomePage)
                }

                1 -> {
                    kuaishouHomePage = baseModel.result.toString()
                    ImageUtils.loadImage(riv_cover_kuaishou, kuaishouHomePage)
                }

                2 -> {
                    xiaohongshuHomePage = baseModel.result.toString()
                    ImageUtils.loadImage(riv_cover_xiaohongshu, xiaohongshuHomePage)
                }

                3 -> {
                    otherHomePage = baseModel.result.toString()
                    ImageUtils.loadImage(riv_cover_qita, otherHomePage)
                }
            }
            // Recounting after each upload is what enables the submit button once a second slot is
            // filled.
            updateUploadState()
        }

    }


    /**
     * Returning true opts this screen into the base class's event bus handling; the subscriber
     * below receives AccountInfoHolder events on the main thread and does nothing with them.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayout(): Int = R.layout.activity_single_identity

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: AccountInfoHolder) {
    }

}
