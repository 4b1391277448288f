/*
 * Lists and deletes trend content for TrendsView through DataManager. Deletion is a GET request
 * whose path is the delete endpoint followed by the id. The view receives the reply together with
 * the caller's position, which is passed back unchanged. Listing posts the caller's JSON and
 * parses the reply into a list of content models.
 */
package app.inject.trends

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ContentModel
import io.reactivex.functions.Consumer
@SuppressLint("CheckResult")
class TrendsPresenter (private val dataManager: DataManager) : TrendsBasePresenter() {

    fun deleteTrend(id: String, position: Int){
        showLoading()
        // For id "42", the request goes to the delete endpoint URL with "/42" appended. On
        // failure, a fixed toast text is shown.
        dataManager.get("${ApiEndpoints.url("trends/delete")}/${id}")
                .subscribe(
                        Consumer {data ->
                            view?.showDeleteResult(JsonUtils.fromJsonObject(data, BaseModel::class.java), position)
                        },
                        Consumer {throwable ->
                            view?.showToast("删除失败")
                        }
                )
    }
    fun loadTrendList(jsonObject: JsonObject){
        showLoading()
        dataManager.post(ApiEndpoints.url("user-cent/list"), jsonObject)
                .subscribe(
                        Consumer {data ->
                            view?.showContentList(JsonUtils.parseBaseModelList(data, ContentModel::class.java))
                        },
                        Consumer {throwable ->
                            view?.hideLoading()
                        }
                )
    }
}
