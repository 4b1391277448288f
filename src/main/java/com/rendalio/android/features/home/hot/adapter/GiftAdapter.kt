/*
 * Binds each GiftModel into a cell showing its icon, its name and its price followed by 钻石. The
 * cell whose bound position equals selectedPosition gets a highlighted background.
 */
package com.rendalio.android.features.home.hot.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.helper.ImageUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.GiftModel
import com.rendalio.android.pro.R

class GiftAdapter(layoutResId: Int) : BaseQuickAdapter<GiftModel, BaseViewHolder>(layoutResId) {

    /**
     * Starts at 0, so the first gift is highlighted at first. Assigning it does not rebind rows,
     * so the caller must notify the adapter for the highlight to move.
     */
    var selectedPosition : Int = 0

    override fun convert(helper: BaseViewHolder, item: GiftModel?) {
        val iv_gift_icon = helper.getView<ImageView>(R.id.iv_gift_icon)
        val tv_gift_name = helper.getView<TextView>(R.id.tv_gift_name)
        val tv_gift_price = helper.getView<TextView>(R.id.tv_gift_price)
        val ll_item = helper.getView<LinearLayout>(R.id.ll_item)

        ImageUtils.loadImageWithDefault(iv_gift_icon, item?.icon, R.drawable.icon_gift)
        // A null name shows as empty text.
        tv_gift_name.text = "${item?.name?:""}"
        tv_gift_price.text = "${item?.price}钻石"

        if(selectedPosition == helper.adapterPosition) {
            ll_item.setBackgroundResource(R.drawable.bg_transparent_yellow)
        } else {
            // The background must be cleared here because a recycled cell may still have the
            // highlight from a previous position.
            ll_item.background = null
        }
    }
}
