/*
 * View contract that receives the parsed upload reply from UploadPresenter.
 */
package c.p.a.h.upload

import app.presenter.base.BaseView
import com.rendalio.android.data.model.BaseModel

interface UploadView : BaseView {

    fun onUploadResult(bUpload: BaseModel<*>)

}
