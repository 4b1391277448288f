/*
 * Sends login requests for a LoginView. Both methods call showLoading(), post the given JSON body
 * through DataManager and differ only in the endpoint path. A successful reply is parsed as
 * BaseModel<AccountModel> and passed to onLoginSuccess. Any error calls showPageState(4082)
 * instead.
 */
package app.inject.login

import android.annotation.SuppressLint
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import app.api.ApiEndpoints
import com.rendalio.android.data.model.account.AccountModel
import io.reactivex.functions.Consumer

/**
 * The Disposable returned by each subscribe call is not kept, so the CheckResult lint warning is
 * suppressed for the class.
 */
@SuppressLint("CheckResult")
class LoginPresenter(private val dataManager: DataManager) : LoginPresenterBase() {

    fun validateLogin(jsonObject: JsonObject) {
        showLoading()
        dataManager.post(ApiEndpoints.url("login/validation"), jsonObject)
            .subscribe(Consumer {
                // With a null view the parsed result is dropped without error.
                view?.onLoginSuccess(JsonUtils.parseBaseModel(it, AccountModel::class.java))
            }, Consumer {
                view?.showPageState(4082)
            })
    }

    fun login(jsonObject: JsonObject) {
        showLoading()
        dataManager.post(ApiEndpoints.url("login/login"), jsonObject)
            .subscribe(Consumer {
                view?.onLoginSuccess(JsonUtils.parseBaseModel(it, AccountModel::class.java))
            }, Consumer {
                view?.showPageState(4082)
            })
    }
}
