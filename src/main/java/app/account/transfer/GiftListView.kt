/*
 * Defines the calls gift list presenters make: showing a possibly null gift list model and hiding
 * loading.
 */
package app.account.transfer

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.GiftSendOrReceiveModel

interface GiftListView : BaseView{
    fun showGiftList(result: BaseModel<List<GiftSendOrReceiveModel>>?)
    fun hideLoading()
}
