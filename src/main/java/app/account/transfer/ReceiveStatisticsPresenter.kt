package app.account.transfer

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.GsonUtils
import app.net.factory.DataManager
import c.j.b.o_2
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.SendOrReceiveStatisticsModel
import e.b.s.d_2

@SuppressLint("CheckResult")
class ReceiveStatisticsPresenter (private val dataManager: DataManager) : ReceiveStatisticsBasePresenter() {
    /**
     * Same flow as loadSendStatistics, posting to user-cent/receive-statics instead.
     */
    fun loadReceiveStatistics(jsonObject: o_2){
        showLoading()
        dataManager.post(ApiEndpoints.url("user-cent/receive-statics"), jsonObject)
                .a(
                        d_2 {result ->
                            view?.hideLoading()
                            // Loading is hidden before parsing, so a parse exception still clears
                            // the spinner.
                            view?.showReceiveStatistics(GsonUtils.parseBaseModel(result, SendOrReceiveStatisticsModel::class.java))
                        },
                        d_2 {throwable ->
                            view?.hideLoading()
                        }
                )
    }

    fun translateDiamond(jsonObject: o_2){
        showLoading()
        // Turns on progress in addition to loading. On success, progress stays on and hiding it is
        // left to showTranslateResult.
        view?.showProgress(true)
        dataManager.post(ApiEndpoints.url("user/translate-diamond"), jsonObject)
                .a(
                        d_2 {data ->
                            view?.showTranslateResult(GsonUtils.GsonToBean(data, BaseModel::class.java))
                        },
                        d_2 {throwable ->
                            view?.showProgress(false)
                            // The toast text is fixed and the throwable's details are not shown to
                            // the user.
                            view?.showToast("兑换失败")
                        }
                )
    }
}
