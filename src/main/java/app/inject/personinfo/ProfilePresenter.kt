/*
 * Submits initial user info and uploads an avatar for a ProfileView. submitUserInfo posts JSON
 * through DataManager and calls showProgress(true) before the request. On both success and error
 * it calls showProgress(false), and on success it does so before onUserInitialized receives the
 * parsed BaseModel<AccountModel>. uploadAvatar streams the file through DataManager.upload and
 * reads the whole reply body into a string. It then passes the reply to onAvatarUploaded as an
 * untyped BaseModel, and an upload failure shows a toast.
 */
package app.inject.personinfo

import android.annotation.SuppressLint
import app.helper.JsonUtils
import app.net.factory.DataManager
import app.net.upload.ProgressObserver
import com.google.gson.JsonObject
import app.api.ApiEndpoints
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.AccountModel
import io.reactivex.functions.Consumer
import java.io.File
import java.io.InputStreamReader
import okhttp3.ResponseBody

@SuppressLint("CheckResult")
class ProfilePresenter(private val dataManager: DataManager) :
    ProfilePresenterBase() {
    fun submitUserInfo(jsonObject: JsonObject) {
        showLoading()
        view?.showProgress(true)
        dataManager.post(ApiEndpoints.url("user/initialization"), jsonObject)
            .subscribe(Consumer {
                // Inside run the receiver is the view, so it still refers to the reply from the
                // success Consumer.
                view?.run {
                    showProgress(false)
                    onUserInitialized(JsonUtils.parseBaseModel(it, AccountModel::class.java))
                }
            }, Consumer {
                view?.run {
                    showToast("用户信息提交失败")
                    view?.showProgress(false)
                }
            })
    }

    /**
     * file must be non-null: the !! throws NullPointerException after showLoading() has already
     * run.
     */
    fun uploadAvatar(file: File?) {
        showLoading()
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
                            view?.onAvatarUploaded(JsonUtils.fromJson(builder.toString(), BaseModel::class.java))
                            return
                        }
                    }
                }
            }

            override fun onProgress(progress: Int) {
                view
            }

            override fun onFailure(e: Throwable?) {
                view?.showToast("头像上传失败，请重试")
            }
        })
    }
}
