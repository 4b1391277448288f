/*
 * Posts a notification payload for a NotifyView after calling showLoading(). The success callback
 * passes nothing to the view, while an error calls showPageState(4082).
 */
package app.inject.main

import android.annotation.SuppressLint
import app.net.factory.DataManager
import com.google.gson.JsonObject
import app.api.ApiEndpoints
import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
class NotifyPresenter(private val dataManager: DataManager) :
    NotifyPresenterBase() {
    fun sendNotify(jsonObject: JsonObject) {
        showLoading()
        dataManager.post(ApiEndpoints.url("user/notify"), jsonObject)
            .subscribe(Consumer {
                view
            }, Consumer {
                view?.showPageState(4082)
            })

    }


}
