package app.net.factory

import app.net.upload.MultipartBuilder
import app.net.upload.ProgressObserver
import app.net.upload.ProgressRequestBody
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.File

/**
 * The app's requests: each call runs on the io thread and delivers its result on the main thread,
 * as the callers touch views in their consumers.
 */
class DataManager(private val api: DataApi) {

    /** Posts [body] as JSON to [url]; emits the reply envelope. */
    fun post(url: String, body: JsonObject): Observable<JsonObject> = api.post(url, body).onMain()

    /** Gets [url] (no parameters); emits the reply envelope. */
    fun get(url: String): Observable<JsonObject> = api.get(url).onMain()

    /**
     * Uploads [file] as multipart/form-data (MultipartBuilder); [observer] hears the bytes written
     * (onProgress, on the writing thread), then the reply body (onSuccess) or the failure (onFailure).
     */
    fun upload(url: String, file: File, observer: ProgressObserver<ResponseBody>) {
        val body = MultipartBuilder.buildMultipart(file, ProgressRequestBody(file, observer))
        api.upload(url, body).onMain().subscribe(observer)
    }

    private fun <T> Observable<T>.onMain(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
