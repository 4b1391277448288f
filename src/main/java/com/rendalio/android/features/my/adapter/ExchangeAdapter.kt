/*
 * Draws a list of diamond exchange packages and highlights the single row whose adapter position
 * equals the stored checked index. setChecked only updates that index, so the caller must trigger
 * a rebind for the highlight to move.
 */
package com.rendalio.android.features.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.account.ExchangeDiamondModel
import com.rendalio.android.pro.R

class ExchangeAdapter(layoutResId: Int) : BaseQuickAdapter<ExchangeDiamondModel, BaseViewHolder>(layoutResId) {
    /**
     * Defaults to 0, so the first row appears selected before any choice is made; for example,
     * setChecked(2) followed by a refresh highlights the third row.
     */
    private var checked = 0
    fun setChecked(checked: Int) {
        this.checked = checked;
    }

    override fun convert(helper: BaseViewHolder, item: ExchangeDiamondModel?) {
        val tvDiamondCount: TextView = helper.getView(R.id.tv_diamond_count)
        val tvDiamondPrice: TextView = helper.getView(R.id.tv_diamond_price)
        val ivSelect: ImageView = helper.getView(R.id.iv_select)
        val rlItem: View = helper.getView(jiguang.chat.R.id.rl_item)
        tvDiamondCount.text = item?.ticketAmount.toString()
        tvDiamondPrice.text = "${item?.money}礼券"
        if (checked == helper.adapterPosition){
            rlItem.setBackgroundResource(R.drawable.bg_exchange_select)
            ivSelect.visibility = View.VISIBLE
        } else {
            rlItem.setBackgroundResource(R.drawable.bg_exchange_unselect)
            ivSelect.visibility = View.GONE
        }
    }
}
