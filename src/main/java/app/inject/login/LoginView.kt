/*
 * Callback contract for login screens, which receive the parsed account reply; that reply may be
 * null.
 */
package app.inject.login

import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.AccountModel
import app.presenter.base.BaseView

interface LoginView : BaseView {
    fun onLoginSuccess(response: BaseModel<AccountModel>?)
}
