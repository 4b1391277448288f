/*
 * Fetches a user list over the network and hands the parsed result to a HomeUserView, toggling the
 * loading indicator and page state around the request.
 */
package app.home.users

import android.annotation.SuppressLint
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import app.api.ApiEndpoints
import com.rendalio.android.data.model.HomeUserModel
import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
class HomeUserPresenter(private val dataManager: DataManager) : BaseHomeUserPresenter() {

    fun loadUsers(jsonObject: JsonObject, type: String) {
        showLoading()
        // Only the exact label 热门 picks user/hots; any other type, including an empty one, falls
        // back to user/latest.
        dataManager.post(ApiEndpoints.url(if (type == "热门") "user/hots" else "user/latest"), jsonObject)
            .subscribe(Consumer { json ->
                view?.apply {
                    showPageState(4080)
                    hideLoading()
                    showHomeUsers(JsonUtils.parseBaseModelList(json, HomeUserModel::class.java))
                }
            }, Consumer {
                view?.apply {
                    hideLoading()
                    showPageState(4082)
                }
            })
    }
}
