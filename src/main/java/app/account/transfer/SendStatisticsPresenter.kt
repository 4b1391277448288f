/*
 * Loads send statistics by posting the caller's JSON body through DataManager and handing the
 * parsed statistics model to SendStatisticsView. Loading is hidden on both success and error, and
 * on success this happens before the result is shown.
 */
package app.account.transfer

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.rendalio.android.data.model.account.SendOrReceiveStatisticsModel
import io.reactivex.functions.Consumer
@SuppressLint("CheckResult")
class SendStatisticsPresenter (private val dataManager: DataManager) : SendStatisticsBasePresenter()  {
    fun loadSendStatistics(jsonObject: JsonObject){
        showLoading()
        dataManager.post(ApiEndpoints.url("user-cent/send-statics"), jsonObject)
                .subscribe(
                        Consumer {result ->
                            view?.hideLoading()
                            // Uses the same statistics model as the receive side, and the view
                            // accepts it as null.
                            view?.showStatistics(JsonUtils.parseBaseModel(result, SendOrReceiveStatisticsModel::class.java))
                        },
                        Consumer {throwable ->
                            view?.hideLoading()
                        }
                )
    }

}
