/*
 * Loads receive statistics and submits a diamond exchange request, reporting both to
 * ReceiveStatisticsView. Both methods post the caller's JSON body through DataManager and
 * subscribe without keeping the subscription. A statistics reply is parsed into a single
 * statistics model. An exchange reply is parsed as a plain BaseModel with no type argument.
 */
package app.account.transfer

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.SendOrReceiveStatisticsModel
import io.reactivex.functions.Consumer
@SuppressLint("CheckResult")
class ReceiveStatisticsPresenter (private val dataManager: DataManager) : ReceiveStatisticsBasePresenter() {
    fun loadReceiveStatistics(jsonObject: JsonObject){
        showLoading()
        dataManager.post(ApiEndpoints.url("user-cent/receive-statics"), jsonObject)
                .subscribe(
                        Consumer {result ->
                            view?.hideLoading()
                            // Loading is hidden first, then the parsed statistics model, which the
                            // view accepts as null, is shown.
                            view?.showReceiveStatistics(JsonUtils.parseBaseModel(result, SendOrReceiveStatisticsModel::class.java))
                        },
                        Consumer {throwable ->
                            view?.hideLoading()
                        }
                )
    }

    fun translateDiamond(jsonObject: JsonObject){
        showLoading()
        // On failure, the progress is switched off and a fixed toast text is shown. On success,
        // only showTranslateResult is called.
        view?.showProgress(true)
        dataManager.post(ApiEndpoints.url("user/translate-diamond"), jsonObject)
                .subscribe(
                        Consumer {data ->
                            view?.showTranslateResult(JsonUtils.fromJsonObject(data, BaseModel::class.java))
                        },
                        Consumer {throwable ->
                            view?.showProgress(false)
                            view?.showToast("兑换失败")
                        }
                )
    }
}
