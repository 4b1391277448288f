/*
 * Loads and saves user tags through tag/list and tag/save. Each request posts the caller's JSON
 * and parses the reply as a list of TagModel. Both requests start with showLoading; a success goes
 * to showTagList or showSaveResult, and an error only shows a toast, with no hideLoading call
 * here.
 */
package c.p.a.h.tag

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.rendalio.android.data.model.TagModel

/**
 * [Presenter层]：负责发请求
 */
@SuppressLint("CheckResult")
class TagPresenter(private val dataManager: DataManager) : TagBasePresenter() {

    /**
     * 获取标签
     */
    fun loadTags(jsonObject: JsonObject) {
        showLoading()
        dataManager.post(ApiEndpoints.url("tag/list"), jsonObject)
                .subscribe({
                    view?.showTagList(JsonUtils.parseBaseModelList(it, TagModel::class.java))
                }, {
                    view?.showToast("获取标签失败")
                })
    }

    /**
     * 保存标签
     */
    fun saveTags(jsonObject: JsonObject) {
        showLoading()
        dataManager.post(ApiEndpoints.url("tag/save"), jsonObject)
                .subscribe({
                    // The save reply is parsed into the same list shape as a load reply.
                    view?.showSaveResult(JsonUtils.parseBaseModelList(it, TagModel::class.java))
                }, {
                    view?.showToast("保存标签失败")
                })
    }

}
