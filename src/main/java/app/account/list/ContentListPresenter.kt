/*
 * Fetches the content list with a POST to user-cent/list, parses the response into a BaseModel of
 * ContentModel items and hands it to ContentListView.onContentList. On failure it only calls
 * hideLoading.
 */
package app.account.list

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ContentModel

/**
 * Silences the lint warning about the ignored subscribe() result; the returned subscription is not
 * kept.
 */
@SuppressLint("CheckResult")
class ContentListPresenter constructor(private val dataManager: DataManager) :
    ContentListBasePresenter() {

    fun getContentList(jsonObject: JsonObject) {

        clearSubscriptions()

        dataManager.post(ApiEndpoints.url("user-cent/list"), jsonObject)
            .subscribe({ response ->

                if (view != null) {
                    // Parsing happens only when a view is attached.
                    val contentModelBaseModel: BaseModel<List<ContentModel>> =
                        JsonUtils.parseBaseModelList(
                            response,
                            ContentModel::class.java
                        )

                    view!!.onContentList(contentModelBaseModel)
                }
            }) {
                if (view != null) {
                    view!!.hideLoading()
                }
            }
    }
}
