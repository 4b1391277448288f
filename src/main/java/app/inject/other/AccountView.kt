/*
 * View contract for receiving account info; a null argument means the request failed.
 */
package app.inject.other

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.AccountModel

interface AccountView : BaseView {
    fun setAccount(bAccount: BaseModel<AccountModel>?)
}
