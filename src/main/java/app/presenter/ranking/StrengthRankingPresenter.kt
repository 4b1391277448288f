/*
 * Posts the caller's JSON body to the strength ranking endpoint. It hands the parsed
 * DiscoverRankModel list to the view, or calls onRankingFailed on any error.
 */
package app.presenter.ranking

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import app.model.discover.DiscoverRankModel
import com.google.gson.JsonObject
@SuppressLint("CheckResult")
class StrengthRankingPresenter(private val dataManager: DataManager) : BaseRankingPresenter() {

    fun loadStrengthRanking(jsonObject: JsonObject) {

        checkViewAttached()

        // Because view is null-safe, a response that arrives after the view detaches is dropped.
        dataManager.post(ApiEndpoints.url("ranking/strength-ranking-list"),jsonObject).subscribe({ t ->
            view?.onRankingLoaded(JsonUtils.parseBaseModelList(t, DiscoverRankModel::class.java))
        },{view?.onRankingFailed()})

    }

}
