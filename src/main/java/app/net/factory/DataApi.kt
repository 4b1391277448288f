package app.net.factory

import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The backend's calls; every URL is absolute (ApiEndpoints.url) and every reply is the JSON envelope,
 * except the upload whose reply body is read by the caller.
 */
interface DataApi {

    @POST
    fun post(@Url url: String, @Body body: JsonObject): Observable<JsonObject>

    @GET
    fun get(@Url url: String): Observable<JsonObject>

    @POST
    fun upload(@Url url: String, @Body body: RequestBody): Observable<ResponseBody>
}
