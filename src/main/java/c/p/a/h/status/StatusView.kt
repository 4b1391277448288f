/*
 * View contract for the audit status result, plus a hook that hides loading.
 */
package c.p.a.h.status

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.StatusModel

interface StatusView : BaseView {
    fun showStatus(bStatus: BaseModel<StatusModel>?)
    fun hideLoading()
}
