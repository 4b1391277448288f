/*
 * Defines the callbacks ReceiveStatisticsPresenter uses: statistics display, the diamond exchange
 * result and hiding loading.
 */
package app.account.transfer

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.SendOrReceiveStatisticsModel

interface ReceiveStatisticsView : BaseView {
    fun showReceiveStatistics(result: BaseModel<SendOrReceiveStatisticsModel>?)
    fun showTranslateResult(result: BaseModel<*>)
    fun hideLoading()
}
