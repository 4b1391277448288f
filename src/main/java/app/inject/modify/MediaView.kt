/*
 * Callbacks a media screen implements. position and isPrimary echo the values given to the
 * presenter, so the screen can update the matching item.
 */
package app.inject.modify

import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ItemMediaBean
import app.presenter.base.BaseView

interface MediaView : BaseView {
    fun onFileUploaded(response: BaseModel<*>, position: Int, isPrimary: Boolean)
    fun onUploadFailed(position: Int, isPrimary: Boolean)
    fun onMediaSaved(response: BaseModel<ItemMediaBean>?, position: Int)
    fun onMediaDeleted(response: BaseModel<*>?, position: Int)
    fun onProfileModified(response: BaseModel<*>?)
}
