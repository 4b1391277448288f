/*
 * View contract that receives the parsed tag list for both the load request and the save request.
 */
package c.p.a.h.tag

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.TagModel

interface TagView : BaseView {

    fun showTagList(bTags: BaseModel<List<TagModel>>?)

    fun showSaveResult(bTags: BaseModel<List<TagModel>>?)

}
