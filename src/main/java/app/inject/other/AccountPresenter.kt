/*
 * Fetches the user's account info by posting the caller's JSON to the user-cent/info endpoint and
 * hands the parsed result to the AccountView. A success passes the parsed AccountModel wrapper,
 * and any error passes null, so the view must handle both cases.
 */
package app.inject.other

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.rendalio.android.data.model.account.AccountModel

/**
 * [Presenter层]：负责发请求
 */
@SuppressLint("CheckResult")
class AccountPresenter(private val dataManager: DataManager) : AccountBasePresenter() {

    /**
     * 加载用户信息
     */
    fun loadAccount(jsonObject: JsonObject) {
        showLoading()
        dataManager.post(ApiEndpoints.url("user-cent/info"), jsonObject)
                .subscribe({
                    view?.setAccount(JsonUtils.parseBaseModel(it, AccountModel::class.java))
                }, {
                    view?.setAccount(null)
                })
    }
}
