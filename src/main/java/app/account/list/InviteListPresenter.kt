/*
 * Fetches the invite list with a POST to userFriend/invite-list, parses it into a BaseModel of
 * InviteIsLoginModel items and passes it to InviteListView.onInviteList. On failure only
 * hideLoading runs.
 */
package app.account.list

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.rendalio.android.data.model.account.InviteIsLoginModel

@SuppressLint("CheckResult")
class InviteListPresenter constructor(private val dataManager: DataManager) :
    InviteListBasePresenter() {

    /**
     * jsonObject goes to dataManager.post as given, and clearSubscriptions() runs before the new
     * request.
     */
    fun getInviteList(jsonObject: JsonObject) {

        clearSubscriptions()
        dataManager.post(ApiEndpoints.url("userFriend/invite-list"), jsonObject)
            .subscribe({ response ->
                if (view != null) {
                    view!!.onInviteList(
                        JsonUtils.parseBaseModelList(
                            response,
                            InviteIsLoginModel::class.java
                        )
                    )
                }
            }) {
                if (view != null) {
                    view!!.hideLoading()
                }
            }
    }
}
