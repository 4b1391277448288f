/*
 * Binds recharge options to item views and tracks one selected position, where -1 means none.
 * setSelectedPosition redraws every row, so the old highlight is cleared and the new one drawn in
 * one pass. selectedInvest maps the position back to a model and returns null when it is out of
 * range.
 */
package com.rendalio.android.features.pay

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.pay.PayInvestModel
import com.rendalio.android.pro.R as ProR
import jiguang.chat.R

class PayAdapter(layoutResId: Int) :
    BaseQuickAdapter<PayInvestModel, BaseViewHolder>(layoutResId) {

    /**
     * Starts at -1, so nothing is highlighted and selectedInvest is null until the first tap.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // Refreshes every row, not just the new one, so the previously selected cell also loses
        // its highlight.
        notifyDataSetChanged()
    }

    val selectedInvest: PayInvestModel?
        get() {
            // Guards against stale positions: with position 5 and a 3-item list, this returns null
            // instead of throwing.
            return if (selectedPosition < 0 || selectedPosition >= data.size) {
                null
            } else data[selectedPosition]
        }

    override fun convert(helper: BaseViewHolder, item: PayInvestModel?) {
        val rlItem = helper.getView(R.id.rl_item) as View
        val ivSelect = helper.getView(ProR.id.iv_select) as ImageView
        val info: TextView = helper.getView(ProR.id.tv_info)
        info.text = item?.money + ""
        val money: TextView = helper.getView(ProR.id.tv_money)
        money.text = "¥" + item?.rmbAmount
        // Highlight is tied to position, not the item.
        if (selectedPosition == helper.adapterPosition) {
            rlItem.setBackgroundResource(ProR.drawable.bg_exchange_select)
            ivSelect.visibility = View.VISIBLE
        } else {
            rlItem.setBackgroundResource(ProR.drawable.bg_exchange_unselect)
            ivSelect.visibility = View.GONE
        }
    }
}
