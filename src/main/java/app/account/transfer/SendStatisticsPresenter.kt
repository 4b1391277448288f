package app.account.transfer

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.GsonUtils
import app.net.factory.DataManager
import c.j.b.o_2
import com.rendalio.android.data.model.account.SendOrReceiveStatisticsModel
import e.b.s.d_2

@SuppressLint("CheckResult")
class SendStatisticsPresenter (private val dataManager: DataManager) : SendStatisticsBasePresenter()  {
    /**
     * Posts the caller's JSON body to user-cent/send-statics; the throwable lambda only hides
     * loading and shows nothing else.
     */
    fun loadSendStatistics(jsonObject: o_2){
        showLoading()
        dataManager.post(ApiEndpoints.url("user-cent/send-statics"), jsonObject)
                .a(
                        d_2 {result ->
                            view?.hideLoading()
                            // Loading is hidden first, so the spinner is cleared even if parsing
                            // the result throws.
                            view?.showStatistics(GsonUtils.parseBaseModel(result, SendOrReceiveStatisticsModel::class.java))
                        },
                        d_2 {throwable ->
                            view?.hideLoading()
                        }
                )
    }

}
