/*
 * Sends the account screen's requests through DataManager and reports each result to AccountView.
 * Every public method calls clearSubscriptions() first and then issues one request: getMoneyConfig
 * uses GET and the rest use POST. Typed payloads are parsed with JsonUtils.parseBaseModel, and
 * results that need no payload come back as a raw BaseModel from fromJsonObject. Methods that show
 * progress call showProgress(true) up front, and on error they call showProgress(false) and show a
 * toast.
 */
package app.account.presenter

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.QueryTranslateModel
import com.rendalio.android.data.model.QueryWithdrawModel
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.account.AccountModel

@SuppressLint("CheckResult")
class AccountPresenter constructor(private val dataManager: DataManager) : AccountBasePresenter() {

    /**
     * Loads account data. Success and error both call hideLoading; on success it runs before the
     * response is parsed and passed to onAccountInfo.
     */
    fun getAccountInfo(jsonObject: JsonObject) {

        clearSubscriptions()

        dataManager.post(ApiEndpoints.url("user-cent/info"), jsonObject)
            .subscribe({ response ->
                if (view != null) {
                    view!!.hideLoading()

                    val accountModel = JsonUtils.parseBaseModel(response, AccountModel::class.java)
                    view!!.onAccountInfo(accountModel)
                }
            }, { view?.hideLoading() })
    }

    /**
     * Posts the exchange request with progress shown. On success the raw BaseModel goes to
     * onTranslateSuccess; showProgress(false) is called here only on the error path.
     */
    fun translateDiamond(jsonObject: JsonObject) {
        clearSubscriptions()
        view?.showProgress(true)
        dataManager.post(ApiEndpoints.url("user/translate-diamond"), jsonObject)
            .subscribe({ response ->
                if (view != null) {
                    val baseModel = JsonUtils.fromJsonObject(response, BaseModel::class.java)
                    view!!.onTranslateSuccess(baseModel)
                }
            }) {
                view?.apply {
                    showProgress(false)
                    showToast("兑换失败")
                }
            }
    }

    /**
     * Same flow as translateDiamond against user/withdrawApplyJSON, reporting through
     * onWithdrawResult.
     */
    fun withdrawApply(jsonObject: JsonObject) {
        clearSubscriptions()
        view?.showProgress(true)
        dataManager.post(ApiEndpoints.url("user/withdrawApplyJSON"), jsonObject)
            .subscribe({ response ->
                if (view != null) {
                    val baseModel = JsonUtils.fromJsonObject(response, BaseModel::class.java)
                    view!!.onWithdrawResult(baseModel)
                }
            }) {
                view?.apply {
                    showProgress(false)
                    showToast("提现失败")
                }
            }
    }

    /**
     * Fetches the money config by GET without showing progress. The parse and the callback sit in
     * a try/catch that only prints the stack trace, and the error lambda is empty, so failures
     * never reach the view.
     */
    fun getMoneyConfig() {
        clearSubscriptions()
        dataManager.get(ApiEndpoints.url("user/config"))
            .subscribe({ response ->
                try {
                    // Parsing runs even when no view is attached; only the delivery checks view.
                    val baseModel = JsonUtils.parseBaseModel<UserMoneyConfigModel>(
                        response,
                        UserMoneyConfigModel::class.java
                    )
                    if (view != null) {
                        view!!.onMoneyConfig(baseModel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }) { }
    }

    fun queryTranslateDiamond() {
        clearSubscriptions()
        view?.showProgress(true)
        // Sends an empty JsonObject as the body, so no caller data is passed.
        dataManager.post(ApiEndpoints.url("user/query-translate-diamond"), JsonObject())
            .subscribe({ response ->
                if (view != null) {
                    val baseModel =
                        JsonUtils.parseBaseModel(response, QueryTranslateModel::class.java)
                    view!!.onQueryTranslate(baseModel)
                }
            }) {
                view?.apply {
                    showProgress(false)
                    showToast("兑换失败")
                }
            }
    }

    /**
     * Mirrors queryTranslateDiamond for user/query-withdraw and delivers a QueryWithdrawModel
     * result to onQueryWithdraw.
     */
    fun queryWithdraw() {
        clearSubscriptions()
        view?.showProgress(true)
        dataManager.post(ApiEndpoints.url("user/query-withdraw"), JsonObject())
            .subscribe({ response ->
                if (view != null) {
                    val baseModel = JsonUtils.parseBaseModel(response, QueryWithdrawModel::class.java)
                    view!!.onQueryWithdraw(baseModel)
                }
            }) {
                view?.apply {
                    showProgress(false)
                    showToast("提现失败")
                }
            }
    }

    /**
     * Requests VIP with an empty body. The raw BaseModel goes to onVipApply, and the error path
     * hides progress and shows a toast.
     */
    fun applyVip() {
        clearSubscriptions()
        view?.showProgress(true)
        dataManager.post(ApiEndpoints.url("user/vip-apply"), JsonObject())
            .subscribe({ response ->
                if (view != null) {
                    val baseModel = JsonUtils.fromJsonObject(response, BaseModel::class.java)
                    view!!.onVipApply(baseModel)
                }
            }) {
                view?.apply {
                    showProgress(false)
                    showToast("申请vip失败")
                }
            }
    }

}
