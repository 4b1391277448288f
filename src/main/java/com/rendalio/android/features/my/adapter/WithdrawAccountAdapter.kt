/*
 * Binds one withdrawal account row, where typeId picks the name label and icon and the account
 * value is shown as text.
 */
package com.rendalio.android.features.my.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.account.WithdrawAccountModel
import com.rendalio.android.pro.R

/**
 * 提现账户
 */
class WithdrawAccountAdapter(layoutResId: Int) : BaseQuickAdapter<WithdrawAccountModel, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, model: WithdrawAccountModel?) {
        val iconImg = helper.getView<ImageView>(R.id.riv_icon)
        val nameText = helper.getView<TextView>(jiguang.chat.R.id.tv_name)
        val accountText = helper.getView<TextView>(R.id.tv_account)
        // Only typeId 1 and 2 are handled. For any other or null value the name and icon are left
        // untouched, so a recycled row keeps what the previous item set.
        when (model?.typeId) {
            1 ->{
                nameText.text = "支付宝"
                iconImg.setImageResource(R.mipmap.icon_account_zhifubao)
            }

            2 ->{
                nameText.text = "银行卡"
                iconImg.setImageResource(R.mipmap.icon_account_bankcard)
            }
        }
        // A null model or account shows the text null.
        accountText.text = model?.account.toString()
    }
}
