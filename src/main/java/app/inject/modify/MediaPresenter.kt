/*
 * Drives a MediaView through uploading a file, saving and deleting media entries, and modifying
 * the profile. Every method first calls showLoading(). It then either posts a JSON body through
 * DataManager and subscribes to the reply, or streams a file through DataManager.upload with a
 * ProgressObserver. Replies are parsed with JsonUtils and handed back to the view. position and
 * isPrimary pass through unchanged, so the view can tie each reply to the item that started it.
 * Every failure shows a toast, and a failed upload also calls onUploadFailed.
 */
package app.inject.modify

import android.annotation.SuppressLint
import app.helper.JsonUtils
import app.net.factory.DataManager
import app.net.upload.ProgressObserver
import com.google.gson.JsonObject
import app.api.ApiEndpoints
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ItemMediaBean
import io.reactivex.functions.Consumer
import java.io.File
import java.io.InputStreamReader
import okhttp3.ResponseBody

@SuppressLint("CheckResult")
class MediaPresenter(private val dataManager: DataManager) :
    MediaPresenterBase() {

    fun uploadMediaFile(file: File?, position: Int, isPrimary: Boolean) {
        showLoading()
        // A null file makes !! throw NullPointerException after showLoading() has run, before
        // any upload.
        dataManager.upload(ApiEndpoints.url("file/upload"), file!!, object : ProgressObserver<ResponseBody>() {
            override fun onSuccess(t: ResponseBody?) {
                // Read the whole response body, then parse it
                val chars = CharArray(2 * 1024)
                val builder = StringBuilder()
                val reader = InputStreamReader(t?.byteStream(), "UTF-8")
                while (true) {
                    val line = reader.read(chars, 0, chars.size)
                    when {
                        line >=0 -> builder.append(chars, 0, line)
                        else -> {
                            reader.close()
                            t?.close()
                            // Parsed as a raw BaseModel, so the view receives a BaseModel<*> with
                            // no typed payload.
                            view?.onFileUploaded(JsonUtils.fromJson(builder.toString(),
                                BaseModel::class.java), position, isPrimary)
                            return
                        }
                    }
                }
            }

            override fun onProgress(progress: Int) {
                view
            }

            override fun onFailure(e: Throwable?) {
                view?.run {
                    showToast("相册上传失败")
                    onUploadFailed(position, isPrimary)
                }
            }
        })
    }

    fun saveMedia(jsonObject: JsonObject, position: Int) {
        showLoading()
        dataManager.post(ApiEndpoints.url("userImgVedio/save"), jsonObject)
            .subscribe(Consumer {
                view?.onMediaSaved(JsonUtils.parseBaseModel(it, ItemMediaBean::class.java), position)
            }, Consumer {
                view?.showToast("相册上传失败")
            })
    }

    fun deleteMedia(jsonObject: JsonObject, position: Int) {
        showLoading()
        dataManager.post(ApiEndpoints.url("userImgVedio/delete"), jsonObject)
            .subscribe(Consumer {
                // Unlike save replies, delete replies are parsed with fromJsonObject into an
                // untyped BaseModel.
                view?.onMediaDeleted(JsonUtils.fromJsonObject(it, BaseModel::class.java), position)
            }, Consumer {
                view?.showToast("删除失败")
            })
    }

    fun modifyProfile(jsonObject: JsonObject) {
        showLoading()
        dataManager.post(ApiEndpoints.url("user/modify"), jsonObject)
            .subscribe(Consumer {
                view?.onProfileModified(JsonUtils.fromJsonObject(it, BaseModel::class.java))
            }, Consumer {
                view?.showToast("资料设置失败")
            })
    }
}
