/*
 * Callbacks driven by ContentListPresenter: the parsed list on success, hideLoading on failure.
 */
package app.account.list

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ContentModel

interface ContentListView : BaseView {
    fun onContentList(model: BaseModel<List<ContentModel>>)
    fun hideLoading()
}
