/*
 * Loads purchase detail records by posting the caller's JSON to purchase/queryDetail and passes
 * the parsed list to the PurchaseView. On success it sets page state 4080, hides loading and shows
 * the list; on error it hides loading and sets page state 4082.
 */
package c.p.a.h.purchase

import android.annotation.SuppressLint
import app.net.factory.DataManager
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.rendalio.android.data.model.PurchaseDetailModel

/**
 * [Presenter层]：负责发请求
 */
@SuppressLint("CheckResult")
class PurchasePresenter(private val dataManager: DataManager) : PurchaseBasePresenter() {

    /**
     * 加载购买记录
     */
    fun loadPurchaseDetail(jsonObject: JsonObject) {
        showLoading()
        dataManager.post("purchase/queryDetail", jsonObject)
                .subscribe({
                    // If no view is attached when the response arrives, none of these updates run.
                    view?.apply {
                        showPageState(4080)
                        hideLoading()
                        showPurchaseDetail(JsonUtils.parseBaseModelList(it, PurchaseDetailModel::class.java))
                    }
                }, {
                    view?.apply {
                        hideLoading()
                        showPageState(4082)
                    }
                })
    }

}
