/*
 * Binds one withdrawal-rule row, showing the remark and using the status to switch between a
 * go-finish button and a finished label with an expiry time. Taps on the go-finish view are sent
 * to the adapter's child-click listener, so the owning screen handles them by item position.
 */
package com.rendalio.android.features.my.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.account.WithdrawRuleModel
import com.rendalio.android.pro.R

/**
 * 提现比例的列表
 */

class MyWithdrawRateAdapter(layoutResId: Int) : BaseQuickAdapter<WithdrawRuleModel, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, model: WithdrawRuleModel?) {
        // 提现信息
        val contentText = helper.getView<TextView>(jiguang.chat.R.id.tv_content)
        // 去完成
        val goFinishText = helper.getView<TextView>(R.id.tv_go_finish)
        // 已完成
        val finishedText = helper.getView<TextView>(R.id.tv_finished)
        // 时间或者状态
        val timeOrStatusText = helper.getView<TextView>(R.id.tv_time_or_status)
        contentText.text = model?.remark
        val status = model?.status
        // Any status other than 1, null included, counts as unfinished. In that case the go-finish
        // view is shown and the time is hidden.
        if(status != 1){
            goFinishText.visibility = View.VISIBLE
            finishedText.visibility = View.GONE
            timeOrStatusText.visibility = View.GONE
        }else{
            goFinishText.visibility = View.GONE
            finishedText.visibility = View.VISIBLE
            timeOrStatusText.visibility = View.VISIBLE
            // A null model or expireTime renders as the text null.
            timeOrStatusText.text = model?.expireTime.toString()
        }
        // This is registered on every bind, even while the view is GONE, and a hidden view simply
        // receives no taps.
        helper.addOnClickListener(R.id.tv_go_finish)
    }
}
