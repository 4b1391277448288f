/*
 * Defines the callbacks for red packet list presenters: showing a nullable red packet list model
 * and hiding loading.
 */
package app.account.transfer

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.SendOrReceiveRedPacketModel

interface RedPacketListView: BaseView{
    fun showRedPacketList(result: BaseModel<List<SendOrReceiveRedPacketModel>>?)
    fun hideLoading()
}
