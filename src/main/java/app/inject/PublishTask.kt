/*
 * Publishes a post in two stages: it uploads the post's local media files one at a time, writes
 * each returned URL into the content model, then saves the post. The constructor starts this work,
 * so creating a PublishTask runs the whole flow. uploadFile calls itself from onSuccess with the
 * next index. onProgress fills uploadProgress, which computeTotalProgress averages. Each step
 * updates the shared progressModel and sends it out through broadcastProgress; a successful save
 * also posts it on EventBus.
 */
package app.inject

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.holder.PublishProgressHolder
import app.net.factory.DataManager
import app.net.upload.ProgressObserver
import com.google.gson.JsonObject
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ContentModel
import com.rendalio.android.data.model.PublishProgressModel
import io.reactivex.functions.Consumer
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.InputStreamReader

class PublishTask(private val context: Context, private val dataManager: DataManager, val contentModel: ContentModel) {

    /**
     * Holds one entry per file, at the same index as in files; each entry runs from 0.0 to 2.0.
     */
    private val uploadProgress = ArrayList<Double>()
    private val files = ArrayList<File>()

    private var progressModel: PublishProgressModel? = PublishProgressModel()
    /**
     * True when a single type-1 item is uploaded as two files: its file at index 0 and its cover
     * at index 1.
     */
    private var singleMedia: Boolean = false

    companion object {
        val TAG = PublishTask::class.java.simpleName
    }

    init {
        uploadProgress.clear()
        files.clear()
        val imgList = contentModel.imgList
        if (imgList == null || imgList.isEmpty()) {
            // Without media nothing is uploaded, and the post is saved at once, with no timestamp
            // and no first broadcast.
            submitContent()
        } else {
            // A single item of type 1 uploads both its file and its cover image
            if (imgList.size == 1 && imgList[0].objType == 1) {
                // href here, and coverImg too, must be non-null, or !! throws before any upload
                // starts.
                files.add(File(imgList[0].href!!))
                files.add(File(imgList[0].coverImg!!))
                uploadProgress.add(0.0)
                uploadProgress.add(0.0)
                singleMedia = true
            } else {
                for (i in imgList) {
                    files.add(File(i.href!!))
                    uploadProgress.add(0.0)
                }
            }
            progressModel?.timeStamp = System.currentTimeMillis()
            progressModel?.contentModel = contentModel
            // This is still a local path, since no upload has replaced it yet.
            progressModel?.firstImageUrl = imgList[0].href
            broadcastProgress(progressModel)
            uploadFile(0)
        }
    }

    fun computeTotalProgress(): Double {
        var total = 0.0
        for (i in uploadProgress)
            total += i
        // Each file's progress can run up to 2.0 (see onProgress), so the sum is halved
        return total / 2 / uploadProgress.size
    }

    @SuppressLint("CheckResult")
    fun submitContent() {
        val params = JsonObject()
        params.addProperty("area", contentModel.area)
        params.addProperty("content", contentModel.content)
        val imgList = contentModel.imgList
        if (imgList != null && !imgList.isEmpty()) {
            // After the uploads, the href and coverImg fields in this list hold the server results
            // instead of local paths.
            params.add("imgList", JsonUtils.toJsonTree(contentModel.imgList))
        }
        dataManager.post(ApiEndpoints.url("user-cent/save"), params).subscribe(Consumer<JsonObject> {
            val responseModel = JsonUtils.fromJsonObject(it, BaseModel::class.java)
            val code = responseModel.code
            // Any code other than 200 changes nothing and sends nothing.
            if (code != null && code == 200) {
                progressModel?.status = 3
                broadcastProgress(progressModel)
                EventBus.getDefault().post(PublishProgressHolder(progressModel!!))
            }
        }, Consumer<Throwable> {
            progressModel?.status = 4
            broadcastProgress(progressModel)
        })
    }

    fun uploadFile(index: Int) {
        dataManager.upload(ApiEndpoints.url("file/upload"), files[index], object : ProgressObserver<ResponseBody>() {
            override fun onProgress(progerss: Int) {
                LogUtils.e(TAG, "onProgress index=$index progress=$progerss ${uploadProgress[index]}")
                // Below 1.0 a file takes progerss / 100. Once it reaches 1.0, later callbacks add
                // 1, so 40 maps to 1.4 and 100 maps to 2.0.
                if (uploadProgress[index] < 1) {
                    uploadProgress[index] = progerss / 100.0
                } else {
                    uploadProgress[index] = (progerss + 100) / 100.0
                }
                LogUtils.e(TAG, "totalProgress=${computeTotalProgress()}")
                progressModel?.percent = computeTotalProgress()
                broadcastProgress(progressModel)
            }

            override fun onSuccess(t: ResponseBody?) {
                val buffer = CharArray(2048)
                val output = StringBuilder()
                // Reads the whole body in chunks of 2048 chars; finally closes the reader and the
                // body even if reading fails.
                val reader = InputStreamReader(t?.byteStream(), "UTF-8")
                try {
                    while (true) {
                        val l = reader.read(buffer, 0, buffer.size)
                        if (l < 0) break
                        output.append(buffer, 0, l)
                    }
                } finally {
                    reader.close()
                    t?.close()
                }
                val model = JsonUtils.fromJson(output.toString(), BaseModel::class.java)
                LogUtils.e(TAG, "onUploadSuccess index=$index url=${model.result}")
                if (singleMedia) {
                    if (index == 0) {
                        // The cast throws ClassCastException if result is not a String.
                        contentModel.imgList?.get(0)?.href = model.result as String
                    } else if (index == 1) {
                        contentModel.imgList?.get(0)?.coverImg = model.result as String
                    }
                } else {
                    contentModel.imgList?.get(index)?.href = model.result as String
                }
                // Uploads run strictly in order: the next one starts only after this one succeeds,
                // and a failure stops the chain.
                if (index < files.size - 1) {
                    uploadFile(index + 1)
                } else {
                    LogUtils.e(TAG, " 总体 onUploadSucceed")
                    progressModel?.status = 1
                    broadcastProgress(progressModel)
                    submitContent()
                }
            }

            override fun onFailure(e: Throwable?) {
                LogUtils.e(TAG, "onUploadFail ${e?.message}")
                // Only a status still at 0 becomes 2, so a status that was already set is kept.
                if (progressModel?.status == 0) {
                    progressModel?.status = 2
                    broadcastProgress(progressModel)
                }
            }

        })
    }

    fun broadcastProgress(model: PublishProgressModel?) {
        val intent = Intent("broadcast_action_to_home_fragment")
        // Receivers of this action read the model under PROGRESS_INTENT_KEY.
        intent.putExtra("PROGRESS_INTENT_KEY", model)
        context.sendBroadcast(intent)
    }

}
