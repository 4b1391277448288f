/*
 * Callbacks for the profile screen: the initialization reply, which may be null, and the avatar
 * upload reply.
 */
package app.inject.personinfo

import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.AccountModel
import app.presenter.base.BaseView

interface ProfileView : BaseView {
    fun onUserInitialized(response: BaseModel<AccountModel>?)
    fun onAvatarUploaded(response: BaseModel<*>)
}
