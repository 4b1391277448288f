/*
 * Binds each ItemMediaBean as a RoundedImageView thumbnail and gives one row a highlight border.
 * selectedPosition is the only state: it is set from outside and compared with each holder's
 * adapter position while that row is bound.
 */
package com.rendalio.android.features.preview.adapter

import androidx.core.content.ContextCompat

import app.helper.ImageUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.pro.R

class PreviewRecyclerAdapter (layoutId: Int) : BaseQuickAdapter<ItemMediaBean, BaseViewHolder>(layoutId) {

    private var selectedPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: ItemMediaBean?) {
        val view = helper.getView<RoundedImageView>(R.id.riv_photo)
        // For objType 1, coverImg is shown, falling back to href when the cover is null or empty.
        // Any other type, including a null item, loads href.
        when(item?.objType) {
            1 -> {
                ImageUtils.loadImage(view,
                    if (item?.coverImg.isNullOrEmpty()) item?.href else item?.coverImg)
            }
            else -> {
                ImageUtils.loadImage(view, item?.href)
            }
        }
        if (selectedPosition == helper.adapterPosition) {
            view.setBorderColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.c_ffc000))
        } else {
            view.setBorderColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.c_1d1a1a))
        }
    }

    /**
     * This only stores the index, so a row shows its new border only when it is bound again.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

}
