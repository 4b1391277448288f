/*
 * Requests the user's audit status from user/audit_status and hands the parsed StatusModel wrapper
 * to the StatusView. On failure it shows a toast saying user info could not be fetched and then
 * hides loading. The success path does not call hideLoading itself.
 */
package c.p.a.h.status

import android.annotation.SuppressLint
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.rendalio.android.data.model.account.StatusModel

/**
 * [Presenter层]：负责发请求
 */
@SuppressLint("CheckResult")
class StatusPresenter(private val dataManager: DataManager) : StatusBasePresenter() {

    /**
     * 加载审核状态
     */
    fun loadAuditStatus() {
        showLoading()
        // Sends an empty JsonObject body, so this request takes no input from the caller.
        dataManager.post(ApiEndpoints.url("user/audit_status"), JsonObject())
                .subscribe({
                    view?.showStatus(JsonUtils.parseBaseModel(it, StatusModel::class.java))
                }, {
                    view?.apply {
                        showToast("用户信息获取失败")
                        hideLoading()
                    }
                })
    }
}
