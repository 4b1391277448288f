/*
 * Callbacks driven by InviteListPresenter: the parsed invite list on success, hideLoading on
 * failure.
 */
package app.account.list

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.InviteIsLoginModel

interface InviteListView : BaseView {
    fun onInviteList(model: BaseModel<List<InviteIsLoginModel>>)
    fun hideLoading()
}
