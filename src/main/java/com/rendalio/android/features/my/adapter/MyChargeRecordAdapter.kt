/*
 * Binds one recharge-history row, showing the paid amount, creation time, diamonds added and
 * resulting balance straight from the model with no formatting.
 */
package com.rendalio.android.features.my.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.account.RechargeListModel
import com.rendalio.android.pro.R

class MyChargeRecordAdapter(layoutResId: Int) : BaseQuickAdapter<RechargeListModel, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: RechargeListModel?) {
        val tvChargePrice: TextView = helper.getView(R.id.tv_charge_price)
        val tvTime: TextView = helper.getView(R.id.tv_time_or_status)
        val tvAddDiamond: TextView = helper.getView(R.id.tv_add_diamond)
        val tvTotalRight: TextView = helper.getView(R.id.tv_total_right)

        // Each field passes through a string template, so a null value prints as the word null
        // inside the fixed labels.
        tvChargePrice.text = "充值金额 ¥${item?.payAmount}"
        tvTime.text = "${item?.createTime}"
        tvAddDiamond.text = "+${item?.amount}"
        tvTotalRight.text = "余额：${item?.balanceAmount}钻"
    }
}
