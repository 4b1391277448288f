/*
 * Defines the callbacks SendStatisticsPresenter uses: showing a nullable statistics model and
 * hiding loading.
 */
package app.account.transfer

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.SendOrReceiveStatisticsModel

interface SendStatisticsView : BaseView {
    fun showStatistics(result: BaseModel<SendOrReceiveStatisticsModel>?)
    fun hideLoading()
}
