/*
 * Builds the HTTP stack in order: a logging interceptor, then an OkHttp client that takes it, then
 * a Retrofit instance over that client. ApiModule turns that Retrofit instance into DataApi.
 */
package app.di.module

import app.helper.AppConfig
import app.interceptor.HttpProtocolInterceptor
import app.util.Logger
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {

    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor(HttpLogger)
        // BODY level logs request and response lines, headers and full bodies, routed through
        // HttpLogger.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return loggingInterceptor
    }

    // The logging interceptor is accepted but not added to the client.
    fun provideOkHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(HttpProtocolInterceptor())
            .connectTimeout(300, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .build()

    /**
     * AppConfig.serverUrl must end in a slash, since Retrofit rejects a base URL whose path does
     * not.
     */
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(AppConfig.serverUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * Tags every logged line with NetWorkModule.
     */
    object HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Logger.log("NetWorkModule", message)
        }
    }
}
