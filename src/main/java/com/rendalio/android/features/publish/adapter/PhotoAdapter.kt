/*
 * Binds each ItemMediaBean to a photo tile. An item whose href equals the ADD_PHOTO marker shows
 * the add icon with its delete button hidden, and any other item loads a local image file and
 * shows the delete button. Each bound row registers the delete view as a child click target, so
 * the owning screen handles deletion through the adapter's child click listener.
 */
package com.rendalio.android.features.publish.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.helper.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.pro.R
import java.io.File

class PhotoAdapter(layoutResId: Int) : BaseQuickAdapter<ItemMediaBean, BaseViewHolder>(layoutResId) {

    companion object {
        const val ADD_PHOTO = "add"
    }

    override fun convert(helper: BaseViewHolder, item: ItemMediaBean?) {
        val photo = helper.getView<RoundedImageView>(R.id.riv_photo)
        val delete = helper.getView<ImageView>(R.id.iv_delete)
        if (TextUtils.equals(item?.href, ADD_PHOTO)) {
            photo.setImageResource(R.mipmap.icon_add_photo)
            delete.visibility = View.GONE
        } else {
            // An objType of 0 loads the file named by href; any other or null objType loads the
            // file named by coverImg instead.
            if (item?.objType != null && item.objType == 0) {
                ImageUtils.loadFileImage(photo, File(item.href!!))
            } else {
                ImageUtils.loadFileImage(photo, File(item?.coverImg!!))
            }
            delete.visibility = View.VISIBLE
        }
        // register the delete button as a child click target
        helper.addOnClickListener(*intArrayOf(R.id.iv_delete))
    }
}
