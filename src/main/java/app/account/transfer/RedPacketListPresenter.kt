package app.account.transfer

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.GsonUtils
import app.net.factory.DataManager
import c.j.b.o_2
import com.rendalio.android.data.model.account.SendOrReceiveRedPacketModel
import e.b.s.d_2

@SuppressLint("CheckResult")
class RedPacketListPresenter(private val dataManager: DataManager) : RedPacketListBasePresenter() {

    /**
     * Both loaders post to redpacketPull/list, so only the request body distinguishes received
     * from sent packets.
     */
    fun loadRedPacketReceiveList(jsonObject: o_2){
        showLoading()
        dataManager.post(ApiEndpoints.url("redpacketPull/list"), jsonObject)
                .a(
                        d_2 {result ->
                            view?.showRedPacketList(GsonUtils.parseBaseModelList(result, SendOrReceiveRedPacketModel::class.java))
                        },
                        d_2 {throwable ->
                            view?.hideLoading()
                        }
                )
    }

    /**
     * As with the receive list, the success lambda leaves hiding loading to showRedPacketList.
     */
    fun loadRedPacketSendList(jsonObject: o_2){
        showLoading()
        dataManager.post(ApiEndpoints.url("redpacketPull/list"), jsonObject)
                .a(
                        d_2 {result ->
                            view?.showRedPacketList(GsonUtils.parseBaseModelList(result, SendOrReceiveRedPacketModel::class.java))
                        },
                        d_2 {throwable ->
                            view?.hideLoading()
                        }
                )
    }

}
