/*
 * Callbacks that UserPresenter drives: delivering the parsed, possibly null user list and hiding
 * loading.
 */
package app.home.users

import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.HomeUserModel
import app.presenter.base.BaseView

interface UserView : BaseView {

    fun showUsers(model: BaseModel<List<HomeUserModel>>?)

    fun hideLoading()
}
