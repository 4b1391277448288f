package app.inject.trends

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.helper.GsonUtils
import app.net.factory.DataManager
import c.j.b.o_2
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ContentModel
import e.b.s.d_2

@SuppressLint("CheckResult")
class TrendsPresenter (private val dataManager: DataManager) : TrendsBasePresenter() {

    /**
     * The id is appended as a path segment of a GET. For example, id "42" gives
     * ApiEndpoints.url("trends/delete") followed by "/42".
     */
    fun deleteTrend(id: String, position: Int){
        showLoading()
        dataManager.get("${ApiEndpoints.url("trends/delete")}/${id}")
                .a(
                        d_2 {data ->
                            view?.showDeleteResult(GsonUtils.GsonToBean(data, BaseModel::class.java), position)
                        },
                        d_2 {throwable ->
                            view?.showToast("删除失败")
                        }
                )
    }
    /**
     * Only the throwable lambda calls hideLoading, so hiding loading on success is left to
     * showContentList.
     */
    fun loadTrendList(jsonObject: o_2){
        showLoading()
        dataManager.post(ApiEndpoints.url("user-cent/list"), jsonObject)
                .a(
                        d_2 {data ->
                            view?.showContentList(GsonUtils.parseBaseModelList(data, ContentModel::class.java))
                        },
                        d_2 {throwable ->
                            view?.hideLoading()
                        }
                )
    }
}
