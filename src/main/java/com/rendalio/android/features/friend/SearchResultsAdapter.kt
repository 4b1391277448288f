/*
 * Binds each PayInvestModel to a row, showing its money amount and its price, and highlights the
 * one row whose layout position equals selectedPosition.
 */
package com.rendalio.android.features.friend

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.pay.PayInvestModel
import com.rendalio.android.pro.R

class SearchResultsAdapter(layoutResId: Int) : BaseQuickAdapter<PayInvestModel, BaseViewHolder>(layoutResId) {
    /**
     * -1 matches no bound row, so nothing is highlighted until a caller sets a position; assigning
     * it does not redraw rows by itself.
     */
    var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, model: PayInvestModel?) {
        val tvInfo = helper.getView<TextView>(R.id.tv_info)
        tvInfo.text = model?.money + "钻石"

        val tvMoney = helper.getView<TextView>(R.id.tv_money)
        tvMoney.text = "¥" + model?.rmbAmount

        val linearLayout = helper.getView<LinearLayout>(R.id.ll_pay)
        // Both branches set the selected state and both text colors because row views are
        // recycled; a reused holder would otherwise keep the look of the row it last showed.
        if (helper.layoutPosition == selectedPosition) {
            linearLayout?.isSelected = true
            tvInfo.setTextColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.white))
            tvMoney.setTextColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.white))
        } else {
            linearLayout?.isSelected = false
            tvInfo.setTextColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.c_fd387c))
            tvMoney.setTextColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.c_fd387c))
        }
    }

}
