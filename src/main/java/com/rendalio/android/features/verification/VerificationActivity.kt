/*
 * Records a short face-check video in which the user reads aloud four random digits, lets them
 * replay or retake it, uploads it and hands the resulting URL back to the caller. A single state
 * field drives one button through four stages. These are 1 for showing the digits, 2 for
 * recording, 3 for reviewing the recording and 0, which the button also handles as showing the
 * digits. CameraView callbacks move the screen from recording to review when the video file is
 * ready. UploadPresenter does the upload and reports back through onUploadResult, which on code
 * 200 sets RESULT_OK with a "videoUrl" extra and finishes.
 */
package com.rendalio.android.features.verification

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import cn.jzvd.Jzvd
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils
import c.p.a.h.upload.UploadPresenter
import c.p.a.h.upload.UploadView
import java.io.File
import java.util.Random
import javax.inject.Inject

class VerificationActivity : BaseActivity(), UploadView {

    private val layoutId: Int = com.rendalio.android.pro.R.layout.activtiy_verification


    /**
     * Set when a recording finishes and passed to the presenter on submit; stays null until then.
     */
    private var recordedFile: File? = null
    /**
     * 0 before the first prompt, 1 while the digits show, 2 while recording, 3 while reviewing;
     * the button listener in onCreate branches on it.
     */
    private var state: Int = 0
    private var videoUrl: String = ""
    @Inject
    lateinit var verificationPresenter: UploadPresenter

    companion object Companion {
        var tag = "VerificationActivity"

        /**
         * Takes UploadVideoActivity rather than any Context because the result must come back to
         * its onActivityResult.
         */
        fun start(context: UploadVideoActivity, requestCode: Int) {
            val it = Intent(context, VerificationActivity::class.java)
            context.startActivityForResult(it, requestCode)
        }

    }

    override fun getLayout(): Int = layoutId

    /**
     * Always writes to the same cache file, so a retake overwrites the last recording; recording
     * stops by itself after 10 * 1000 ms, that is 10 seconds.
     */
    private fun startRecording() {
        state = 2
        findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView)
                .takeVideo(File(externalCacheDir, "video.mp4"), 10 * 1000)//10s
        findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView).visibility = View.VISIBLE
        findViewById<MyJzvdStd>(R.id.jzvdStd).visibility = View.GONE
        // The button reads as starting until onVideoRecordingStart changes it.
        findViewById<TextView>(R.id.tv_button).text = "相机启动中"
        findViewById<TextView>(R.id.tv_bottom_tip).visibility = View.GONE
    }

    /**
     * Builds four digits 0–9, each followed by a space, for example "3 0 7 1 ", so the text ends
     * with a trailing space.
     */
    private fun generateNumberCode(): String {
        val r = Random()
        var sb = StringBuffer()
        for (i in 0..3) {
            sb.append(r.nextInt(10).toString() + " ")

        }
        return sb.toString()
    }

    /**
     * Each call draws new digits.
     */
    private fun showNumberPrompt() {
        state = 1
        findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView).visibility = View.VISIBLE
        findViewById<MyJzvdStd>(R.id.jzvdStd).visibility = View.GONE
        findViewById<TextView>(R.id.tv_top_number).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_top_number).text = generateNumberCode()
        findViewById<TextView>(R.id.tv_top_title).visibility = View.GONE
        findViewById<TextView>(R.id.tv_top_tip).text = "请按住下方按钮读出以下数字"
        findViewById<TextView>(R.id.tv_button).text = "点击录制"
        findViewById<TextView>(R.id.tv_bottom_tip).visibility = View.GONE
    }

    /**
     * Reached from onVideoTaken; keeps the file for upload and replays it in the player in place
     * of the camera preview.
     */
    private fun showRecordedVideo(result: VideoResult) {
        state = 3
        findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView).visibility = View.GONE
        findViewById<MyJzvdStd>(R.id.jzvdStd).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_button).text = "提交"
        findViewById<TextView>(R.id.tv_bottom_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_bottom_tip).text = "重新拍摄"
        // A retake skips the digit prompt and records again at once, reusing the digits already
        // shown.
        findViewById<TextView>(R.id.tv_bottom_tip).setOnClickListener {
            Jzvd.releaseAllVideos()
            startRecording()
        }
        recordedFile = result.file
        findViewById<MyJzvdStd>(R.id.jzvdStd).setUp(result.file.absolutePath, "饺子不信", 0)
        findViewById<MyJzvdStd>(R.id.jzvdStd).startVideo()
    }


    /**
     * Called by the presenter after uploadFile; code 200 returns the result as text to
     * UploadVideoActivity and closes this screen.
     */
    override fun onUploadResult(model: BaseModel<*>) {
        val code = model.code
        if (code == 200) {
            videoUrl = "${model.result}"
            val it = Intent()
            it.putExtra("videoUrl", videoUrl)
            this.setResult(Activity.RESULT_OK, it)
            this.finish()
        } else if (code == 499) {//文件太大重新录
            showProgress(false)
            showToast("视频太大，重新录制时，您可以点击结束录制按钮减少视频时长！")
        } else {
            showProgress(false)
            showToast("视频上传失败，请重试")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        verificationPresenter.attachView(this)

        // Binding the camera to this activity's lifecycle opens and closes it along with the
        // activity.
        findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView).setLifecycleOwner(this)
        findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView).addCameraListener(CameraCallbacks())
        // Moves state from 0 to 1 straight away, so the first tap starts recording.
        showNumberPrompt()
        findViewById<TextView>(R.id.tv_button).setOnClickListener {

                if(state == 0){
                     showNumberPrompt()
                }else if (state == 1) {
                    startRecording()
                } else if (state == 2) {
                    // Stopping is asynchronous; the move to state 3 happens only when onVideoTaken
                    // arrives.
                    findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView).stopVideo()
                    findViewById<TextView>(R.id.tv_button).text = "相机结束中"
                } else if(state == 3) {
                    // A tap here does not change state, so repeated taps while uploading call
                    // uploadFile again.
                    verificationPresenter.uploadFile(recordedFile)
                }

        }
    }

    override fun onDestroy() {
        // Players are released before super.onDestroy, and the presenter is detached only
        // afterwards.
        Jzvd.releaseAllVideos()
        super.onDestroy()
        verificationPresenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var grantedPermissions = true
        // A result counts as granted only if every entry is 0, the granted value; an empty array
        // also counts as granted.
        grantResults.forEach {
            grantedPermissions = grantedPermissions && it == 0
        }
        // Opens the camera only if it is not already open, so a repeat grant does not open it
        // twice.
        if (grantedPermissions && !findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView).isOpened) {
            findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView).open()
        }
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }


    /**
     * Apart from onVideoRecordingStart and onVideoTaken, these callbacks only log.
     */
    inner class CameraCallbacks : CameraListener() {
        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            LogUtils.e(VerificationActivity.tag, "Got CameraException #" + exception.reason)
        }

        override fun onCameraOpened(options: CameraOptions) {
            LogUtils.e(VerificationActivity.tag, "onCameraOpened" + options)
        }

        override fun onVideoRecordingEnd() {
            super.onVideoRecordingEnd()
            LogUtils.e(VerificationActivity.tag, "onVideoRecordingEnd!")
        }

        override fun onVideoRecordingStart() {
            super.onVideoRecordingStart()
            // The button label changes only once the camera reports that recording has actually
            // begun.
            findViewById<TextView>(R.id.tv_button).text = "结束录制"
            LogUtils.e(VerificationActivity.tag, "onVideoRecordingStart!")
        }

        override fun onZoomChanged(newValue: Float, bounds: FloatArray, fingers: Array<out PointF>?) {
            super.onZoomChanged(newValue, bounds, fingers)
            LogUtils.e(VerificationActivity.tag, "Zoom:" + newValue)
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            // Logs only when a picture arrives during video capture; the picture is not used.
            if (findViewById<com.otaliastudios.cameraview.CameraView>(R.id.cameraView).isTakingVideo) {
                LogUtils.e(VerificationActivity.tag, "Captured while taking video. Size=" + result.size)
            }
        }

        override fun onVideoTaken(result: VideoResult) {
            super.onVideoTaken(result)
            LogUtils.e(VerificationActivity.tag, "onVideoTaken called! Launching activity. result=" + result.file)
            // Moves the screen to state 3 with the finished file.
            showRecordedVideo(result)
        }

        override fun onExposureCorrectionChanged(newValue: Float, bounds: FloatArray, fingers: Array<out PointF>?) {
            super.onExposureCorrectionChanged(newValue, bounds, fingers)
            LogUtils.e(VerificationActivity.tag, "Exposure correction:" + newValue)
        }
    }

}
