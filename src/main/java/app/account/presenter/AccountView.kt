/*
 * Callbacks invoked by AccountPresenter. Results parsed with parseBaseModel arrive as nullable
 * typed models, and fromJsonObject results arrive as non-null BaseModel<*>. showProgress and
 * showToast come through BaseView.
 */
package app.account.presenter

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.QueryTranslateModel
import com.rendalio.android.data.model.QueryWithdrawModel
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.account.AccountModel

interface AccountView : BaseView {

    fun onWithdrawResult(model: BaseModel<*>)
    fun onAccountInfo(model: BaseModel<AccountModel>?)
    /**
     * Called by getAccountInfo on both success and error.
     */
    fun hideLoading()
    fun onTranslateSuccess(model: BaseModel<*>)
    fun onQueryTranslate(model: BaseModel<QueryTranslateModel>?)
    fun onQueryWithdraw(model: BaseModel<QueryWithdrawModel>?)
    fun onVipApply(model: BaseModel<*>)
    fun onMoneyConfig(model: BaseModel<UserMoneyConfigModel>?)
}
