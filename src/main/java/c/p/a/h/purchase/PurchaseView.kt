/*
 * View contract for purchase details: receives a nullable parsed list and hides its loading
 * indicator.
 */
package c.p.a.h.purchase

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.PurchaseDetailModel

interface PurchaseView : BaseView {

    fun showPurchaseDetail(bPurchases: BaseModel<List<PurchaseDetailModel>>?)

    fun hideLoading()

}
