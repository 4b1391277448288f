package app.account.transfer

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.GsonUtils
import app.net.factory.DataManager
import c.j.b.o_2
import com.rendalio.android.data.model.account.GiftSendOrReceiveModel
import e.b.s.d_2

@SuppressLint("CheckResult")
class GiftListPresenter (private val dataManager: DataManager) : GiftListBasePresenter() {

    /**
     * The receive and send loaders share the parser and view callback and differ only by endpoint,
     * so the view cannot tell which list arrived.
     */
    fun loadGiftReceiveList(jsonObject: o_2){
        showLoading()
        dataManager.post(ApiEndpoints.url("gift/gift-receive-list"), jsonObject)
                .a(
                        d_2 {result ->
                            view?.showGiftList(GsonUtils.parseBaseModelList(result, GiftSendOrReceiveModel::class.java))
                        },
                        d_2 {throwable ->
                            view?.hideLoading()
                        }
                )
    }

    /**
     * The success lambda calls only showGiftList, so clearing loading on success is left to the
     * view.
     */
    fun loadGiftSendList(jsonObject: o_2){
        showLoading()
        dataManager.post(ApiEndpoints.url("gift/gift-send-list"), jsonObject)
                .a(
                        d_2 {result ->
                            view?.showGiftList(GsonUtils.parseBaseModelList(result, GiftSendOrReceiveModel::class.java))
                        },
                        d_2 {throwable ->
                            view?.hideLoading()
                        }
                )
    }

}
