/*
 * Uploads a file to file/upload with progress callbacks and passes the server's JSON reply to the
 * UploadView. On success the response body is read fully as UTF-8 text, parsed into a BaseModel
 * and handed to onUploadResult. On failure the progress display is hidden and a toast asks the
 * user to retry. Progress values are only logged.
 */
package c.p.a.h.upload

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.net.upload.ProgressObserver
import app.helper.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.rendalio.android.data.model.BaseModel
import okhttp3.ResponseBody
import java.io.File
import java.io.InputStreamReader

/**
 * [Presenter层]，负责连接View层、Model层
 */
@SuppressLint("CheckResult")
class UploadPresenter(private val dataManager: DataManager) : UploadBasePresenter() {

    /**
     * 上传文件
     */
    fun uploadFile(file: File?) {
        showLoading()
        view?.showProgress(true)
        // file must be non-null; the !! throws NullPointerException after loading and progress are
        // already shown, and before any request starts.
        dataManager.upload(ApiEndpoints.url("file/upload"), file!!, object : ProgressObserver<ResponseBody>() {
            override fun onSuccess(d: ResponseBody?) {
                // Reads in chunks of 2048 characters until read returns -1. use closes the reader,
                // and with it the body stream, even if reading throws.
                val cbuf = CharArray(2048)
                var len: Int
                val sb = StringBuilder()
                val reader = InputStreamReader(d?.byteStream(), "UTF-8")
                reader.use {
                    while (true) {
                        len = reader.read(cbuf, 0, cbuf.size)
                        if (len < 0) break
                        sb.append(cbuf, 0, len)
                    }
                }
                var model = JsonUtils.fromJson(sb.toString(), BaseModel::class.java)
                view?.onUploadResult(model)
            }

            override fun onFailure(throwable: Throwable?) {
                view?.apply {
                    showProgress(false)
                    showToast("视频上传失败，请重试")
                }
            }

            override fun onProgress(progress: Int) {
                view?.apply {
                    LogUtils.e("progress=$progress")
                }
            }
        })
    }

}
