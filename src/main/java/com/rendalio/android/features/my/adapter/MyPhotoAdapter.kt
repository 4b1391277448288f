/*
 * Shows a preview strip of the user's photos, using coverImg as each thumbnail when it is present
 * and href otherwise.
 */
package com.rendalio.android.features.my.adapter

import android.view.View
import android.widget.TextView
import app.helper.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.pro.R

class MyPhotoAdapter(layoutResId: Int) : BaseQuickAdapter<ItemMediaBean, BaseViewHolder>(layoutResId) {
    /**
     * Holds the total number of photos and is set by the caller. When it exceeds 5, the fifth cell
     * (position 4) overlays the remainder; for example, a count of 8 shows +3 there.
     */
    var count = 0
    override fun convert(helper: BaseViewHolder, item: ItemMediaBean?) {
        val rivPhoto: RoundedImageView = helper.getView(R.id.riv_photo)
        val tvMore: TextView = helper.getView(R.id.tv_more)
        ImageUtils.loadImage(rivPhoto, if (item?.coverImg.isNullOrEmpty()) item?.href else item?.coverImg)
        if (helper.adapterPosition == 4 && count > 5) {
            tvMore.visibility = View.VISIBLE
            tvMore.text = "+${count - 5}"
        } else {
            tvMore.visibility = View.GONE
        }
    }
}
