package app.presenter.ranking

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import app.model.discover.DiscoverRankModel
import c.j.b.o_2

@SuppressLint("CheckResult")
class StrengthRankingPresenter(private val dataManager: DataManager) : BaseRankingPresenter() {

    /**
     * Posts the given JSON body to the strength ranking endpoint.
     */
    fun loadStrengthRanking(jsonObject: o_2) {

        checkViewAttached()

        // The result of a(...) is dropped, which the CheckResult suppression allows, and safe
        // calls skip callbacks once the view is detached.
        dataManager.request(ApiEndpoints.getApiUrl("ranking/strength-ranking-list"),jsonObject).a({ t ->
            view?.onRankingLoaded(JsonUtils.parseBaseModelList(t, DiscoverRankModel::class.java))
        },{view?.onRankingFailed()})

    }

}
