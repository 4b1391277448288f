/*
 * Runs a two-part verification screen: the user picks one video to upload, and separately records
 * a face-check video in VerificationActivity, then submits both URLs together. Picking a video
 * sends it through dataManager.upload, and the server's result string is kept as uploadedUrl.
 * VerificationActivity, started with request code 200, returns its own URL as videoUrl, which is
 * then shown in the MyJzvdStd player. submit refuses to post until both values are non-empty. On a
 * 200 reply it opens VerificationResultActivity and finishes.
 */
package com.rendalio.android.features.verification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.JsonObject
import cn.jzvd.Jzvd
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.features.verification.result.VerificationResultActivity
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd
import com.rendalio.android.widget.jzvd.CustomMedia.JZMediaIjk
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import app.util.NumberFormatUtils
import app.chat.contact.AccountManager
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.net.upload.ProgressObserver
import app.helper.ImageUtils
import app.helper.JsonUtils
import app.helper.MediaPicker
import java.io.File
import java.io.InputStreamReader
import javax.inject.Inject

/**
 * 上传视频
 */
class UploadVideoActivity : BaseActivity() {

    /**
     * Filled only from the "videoUrl" extra of a request-code-200 result; submit sends it as
     * "url".
     */
    private var videoUrl: String? = null
    private var videoFile: File? = null
    /**
     * Set from the upload response's result; stays null if the upload fails, which keeps submit
     * blocked.
     */
    private var uploadedUrl: String? = null
    @Inject
    lateinit var dataManager: DataManager

    companion object Launcher {
        fun start(context: Context) {
            val it = Intent(context, UploadVideoActivity::class.java)
            context.startActivity(it)
        }
    }
    override fun getLayout(): Int = com.rendalio.android.pro.R.layout.activity_upload_video

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before any click handler that reaches dataManager through
        // uploadVideo or submit.
        activityComponent().inject(this)
        initUI()
    }

    override fun onDestroy() {
        // Releases every Jzvd player before the activity is torn down, so the preview started in
        // onActivityResult does not keep playing.
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    fun setUploadedUrl(uploadedUrl: String?) {
        this.uploadedUrl = uploadedUrl
    }

    /**
     * Throws on a null file because of the !! on the next line; onProgress is ignored, so the user
     * only sees the progress indicator until success or failure.
     */
    fun uploadVideo(file: File?) {
        showProgress(true)
        dataManager.upload(ApiEndpoints.url("file/upload"), file!!, object :
                ProgressObserver<ResponseBody>() {
            override fun onProgress(progress: Int) {

            }

            override fun onSuccess(response: ResponseBody?) {
                showProgress(false)

                // Reads the whole body into a string in chunks of up to 2048 chars until read
                // returns -1, then closes both the reader and the body.
                val buffer = CharArray(2048)
                val writer = StringBuilder()
                val streamReader = InputStreamReader(response?.byteStream(), "UTF-8")
                while (true) {
                    val n = streamReader.read(buffer, 0, buffer.size)
                    if (n < 0) {
                        break
                    }
                    writer.append(buffer, 0, n)
                }
                streamReader.close()
                response?.close()

                // The URL is whatever BaseModel.result holds, turned into text; a null result
                // leaves uploadedUrl null.
                val model = JsonUtils.fromJson(writer.toString(), BaseModel::class.java)
                setUploadedUrl(model.result?.toString())
            }

            override fun onFailure(t: Throwable?) {
                showToast("视频上传失败，请重试")
                showProgress(false)
            }
        })
    }

    fun submit() {

        // The picked-video upload is checked first, so with both missing only the first toast
        // shows.
        if (TextUtils.isEmpty(uploadedUrl)) {
            showToast("请上传视频")
            return
        }

        if (TextUtils.isEmpty(videoUrl)) {
            showToast("请上传人脸认证")
            return
        }
        val params = JsonObject()
        params.addProperty("url", videoUrl)
        // The face video goes under "url" and the picked upload under "selfUrl".
        params.addProperty("selfUrl", uploadedUrl)
        dataManager.post(ApiEndpoints.url("user/femal-vedio"), params)
                .subscribe(Consumer<JsonObject> {
                    val model = JsonUtils.fromJsonObject(it, BaseModel::class.java)
                    if (model?.code == 200) {
                        try {
                            // The result must be a Double; any other type makes the cast throw,
                            // and the catch below shows an error toast instead of leaving the
                            // screen.
                            val result = NumberFormatUtils.formatRounded(model.result as Double)
                            // The status is changed only in the locally held account, and only
                            // after a successful formatting of the result.
                            AccountManager.getAccount()?.userStatus = 12
                            VerificationResultActivity.start(this@UploadVideoActivity,result)
                            this@UploadVideoActivity.finish()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            showToast("数据错误")
                        }
                    } else {
                        showToast("视频上传失败，请重试")
                    }
                }, Consumer<Throwable> {
                    showToast("用户人脸认证失败")
                })
    }

    fun initUI() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.tv_title_middle).apply {
            text = "上传视频"
        }

        findViewById<ImageView>(R.id.iv_add_video).setOnClickListener {
            // Only one item can be picked; the picked path comes back in onActivityResult under
            // request code 26.
            MediaPicker.instance.pickImagesWithMax(this, 1, 1)
        }

        // The face area and the player both reopen VerificationActivity with request code 200, so
        // recording again replaces videoUrl.
        findViewById<RelativeLayout>(R.id.rl_face).setOnClickListener {
            VerificationActivity.start(this, 200)
        }
        findViewById<MyJzvdStd>(R.id.jzvdStd).setOnViewClickListener {
            VerificationActivity.start(this, 200)
        }
        // Stays hidden until a face video comes back in onActivityResult.
        findViewById<MyJzvdStd>(R.id.jzvdStd).visibility = View.GONE
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            submit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            data ?: return
            val selectedVideos = com.matisse.Matisse.obtainPathResult(data)
            // Uses only the first returned path and throws if the list is null or empty.
            val file = File(selectedVideos?.get(0)!!)
            videoFile = file
            ImageUtils.loadFileImage(findViewById<ImageView>(R.id.iv_add_video), file)
            uploadVideo(file)
        }

        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            data ?: return
            videoUrl = data.getStringExtra("videoUrl")
            findViewById<MyJzvdStd>(R.id.jzvdStd).visibility = View.VISIBLE
            findViewById<MyJzvdStd>(R.id.jzvdStd).setUp(videoUrl, "", 0, JZMediaIjk::class.java)
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
            // Takes the thumbnail from video.mp4 in externalCacheDir, the same file
            // VerificationActivity records into, not from videoUrl.
            val imgPath = MediaPicker.instance.saveVideoFrame(File(externalCacheDir, "video.mp4").absolutePath)
            ImageUtils.loadCircleImage(imgPath, findViewById<MyJzvdStd>(R.id.jzvdStd).thumbImageView, com.rendalio.android.pro.R.mipmap.ic_default_vertical)
            findViewById<MyJzvdStd>(R.id.jzvdStd).startVideo()

        }
    }
}
