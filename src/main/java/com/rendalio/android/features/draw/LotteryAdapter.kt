/*
 * Binds LotteryInfo items to cells that show the ticket amount, with at most one cell covered as
 * the selection. selectedPosition holds the highlighted position, or -1 for none.
 * setSelectedPosition stores it and rebinds every row, which clears the old highlight.
 */
package com.rendalio.android.features.draw

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.lottery.LotteryInfo
import com.rendalio.android.pro.R
import com.rendalio.android.widget.TextViewAutoScale

class LotteryAdapter(layoutResId: Int) : BaseQuickAdapter<LotteryInfo, BaseViewHolder>(layoutResId) {
    @JvmField
    var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: LotteryInfo?) {
        val tvMoney = helper.getView<TextViewAutoScale>(R.id.tv_money)
        val viewCover=helper.getView<View>(R.id.view_cover)
        tvMoney.text = item?.ticketAmount.toString()
        // Recycled holders may still show a cover, so each bind hides it first before checking the
        // selection.
        viewCover.visibility=View.GONE
        if (selectedPosition!=-1){
            if (helper.layoutPosition==selectedPosition)
                viewCover.visibility=View.VISIBLE
            else
                viewCover.visibility=View.GONE
        }
    }

}
