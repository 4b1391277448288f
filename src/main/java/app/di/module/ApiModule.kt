/*
 * Builds the DataApi as a runtime proxy from the supplied Retrofit instance.
 */
package app.di.module

import app.net.factory.DataApi
import retrofit2.Retrofit

class ApiModule {
    fun provideDataApi(retrofit: Retrofit): DataApi = retrofit.create(DataApi::class.java)
}
