/*
 * Callbacks that HomeUserPresenter drives: delivering the parsed user list and hiding loading.
 */
package app.home.users

import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.HomeUserModel
import app.presenter.base.BaseView

interface HomeUserView : BaseView {

    fun showHomeUsers(model: BaseModel<List<HomeUserModel>>?)

    fun hideLoading()
}
