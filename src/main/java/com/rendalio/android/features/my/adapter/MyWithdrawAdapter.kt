/*
 * Binds one withdrawal record to a list row by filling five TextViews, looked up by id from the
 * row holder, with the rate, the deducted amount, the creation time, a status label and the
 * credited money. A null record still fills every view, with the text null or a default.
 */
package com.rendalio.android.features.my.adapter

import android.widget.TextView
import app.helper.MoneyFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.account.WithdrawRecordModel
import com.rendalio.android.pro.R

/**
 * 用户提现流水
 */
class MyWithdrawAdapter(layoutResId: Int) : BaseQuickAdapter<WithdrawRecordModel, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, model: WithdrawRecordModel?) {

        // 比例提现
        val sclaeText = helper.getView<TextView>(R.id.tv_scale)
        sclaeText.text = StringBuilder().append("提现（比例").append(model?.rate).append("%）").toString()

        // 比例钻石抵扣
        val scaleDiamondText = helper.getView<TextView>(R.id.tv_scale_diamond)
        scaleDiamondText.text = StringBuilder().append("-").append(model?.amount).toString()

        //  时间或者状态
        val timeOrStatusText = helper.getView<TextView>(R.id.tv_time_or_status)
        timeOrStatusText.text = model?.createTime.toString()

        // 审核状态
        val addDiamondText = helper.getView<TextView>(R.id.tv_add_diamond)

        // Status 1, any other value and a null model all show the pending label, so only 2 and 3
        // change the text.
        when (model?.auditStatus) {
            1 -> addDiamondText.text = "申请中"
            2 -> addDiamondText.text = "到账金额"
            3 -> addDiamondText.text = "提现失败"
            else -> addDiamondText.text = "申请中"
        }

        //  增加的钱
        val addMoneyText = helper.getView<TextView>(R.id.tv_add_money)
        val addMoney = model?.rmbAmount
        // A null rmbAmount shows +0.00元; otherwise the MoneyFormatter output is wrapped with a
        // leading + and a trailing 元.
        addMoneyText.text = if (addMoney == null) "+0.00元"
        else StringBuilder().append("+").append(MoneyFormatter.format(addMoney)).append("元").toString()
    }
}
