/*
 * Callbacks from CharmRankingPresenter: the parsed ranking on success, or onRankingFailed when the
 * request errors.
 */
package app.presenter.ranking

import com.rendalio.android.data.model.BaseModel
import app.core.mvp.MvpView
import app.model.discover.DiscoverRankModel

interface CharmRankingView : MvpView {
    fun onRankingFailed()
    fun onRankingLoaded(model: BaseModel<List<DiscoverRankModel>>)
}
