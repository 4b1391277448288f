package app.interceptor

import app.net.local.Analytics
import com.rendalio.android.data.model.account.AccountModel
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the logged-in account's token (header "token") to every request; a logged-out app sends none.
 */
class HttpProtocolInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = Analytics.getObject("SP_ACCOUNT", AccountModel::class.java)?.auth?.token
        val request = chain.request()
        if (token.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("token", token).build())
    }
}
