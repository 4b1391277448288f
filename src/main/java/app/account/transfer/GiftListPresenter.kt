/*
 * Fetches the received or sent gift list from the server and hands the parsed result to the
 * attached GiftListView. Each load method calls showLoading and posts the caller's JSON body to
 * its own endpoint through DataManager. The reply is parsed into a list of gift models and passed
 * to showGiftList. On error, only hideLoading is called. Every view call is null-safe, so a reply
 * that arrives after the view is gone is dropped.
 */
package app.account.transfer

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.rendalio.android.data.model.account.GiftSendOrReceiveModel
import io.reactivex.functions.Consumer
/**
 * CheckResult is suppressed because the handle returned by each subscribe call is not kept.
 */
@SuppressLint("CheckResult")
class GiftListPresenter (private val dataManager: DataManager) : GiftListBasePresenter() {

    fun loadGiftReceiveList(jsonObject: JsonObject){
        showLoading()
        dataManager.post(ApiEndpoints.url("gift/gift-receive-list"), jsonObject)
                .subscribe(
                        Consumer {result ->
                            view?.showGiftList(JsonUtils.parseBaseModelList(result, GiftSendOrReceiveModel::class.java))
                        },
                        Consumer {throwable ->
                            view?.hideLoading()
                        }
                )
    }

    fun loadGiftSendList(jsonObject: JsonObject){
        showLoading()
        dataManager.post(ApiEndpoints.url("gift/gift-send-list"), jsonObject)
                .subscribe(
                        Consumer {result ->
                            view?.showGiftList(JsonUtils.parseBaseModelList(result, GiftSendOrReceiveModel::class.java))
                        },
                        Consumer {throwable ->
                            view?.hideLoading()
                        }
                )
    }

}
