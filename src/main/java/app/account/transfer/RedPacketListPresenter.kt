/*
 * Loads received and sent red packet lists and passes the parsed results to RedPacketListView.
 * Both methods post to the same endpoint, so which list comes back depends only on the JSON body
 * the caller builds. Each one shows loading, parses the reply into a list of red packet models and
 * hands it to showRedPacketList. On error, it only hides loading.
 */
package app.account.transfer

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.rendalio.android.data.model.account.SendOrReceiveRedPacketModel
import io.reactivex.functions.Consumer
@SuppressLint("CheckResult")
class RedPacketListPresenter(private val dataManager: DataManager) : RedPacketListBasePresenter() {

    fun loadRedPacketReceiveList(jsonObject: JsonObject){
        showLoading()
        dataManager.post(ApiEndpoints.url("redpacketPull/list"), jsonObject)
                .subscribe(
                        Consumer {result ->
                            view?.showRedPacketList(JsonUtils.parseBaseModelList(result, SendOrReceiveRedPacketModel::class.java))
                        },
                        Consumer {throwable ->
                            view?.hideLoading()
                        }
                )
    }

    /**
     * The request matches loadRedPacketReceiveList exactly, so the caller's JSON must carry
     * whatever separates sent from received.
     */
    fun loadRedPacketSendList(jsonObject: JsonObject){
        showLoading()
        dataManager.post(ApiEndpoints.url("redpacketPull/list"), jsonObject)
                .subscribe(
                        Consumer {result ->
                            view?.showRedPacketList(JsonUtils.parseBaseModelList(result, SendOrReceiveRedPacketModel::class.java))
                        },
                        Consumer {throwable ->
                            view?.hideLoading()
                        }
                )
    }

}
