/*
 * Defines the callbacks TrendsPresenter uses, and showDeleteResult receives the same position that
 * was given to deleteTrend.
 */
package app.inject.trends

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ContentModel

interface TrendsView : BaseView{
    fun showContentList(result: BaseModel<List<ContentModel>>?)
    fun showDeleteResult(result: BaseModel<*>?, position: Int)
    fun hideLoading()
}
