/*
 * Lists gift records in either sent or received mode, with isSent choosing the mode for every row.
 * Received rows show the extra count view and the price in tvAddDiamond, while sent rows hide
 * both. Avatar, level name, nickname, time and quantity are bound the same way in both modes.
 */
package com.rendalio.android.features.my.adapter

import android.view.View
import android.widget.TextView
import app.helper.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.account.GiftSendOrReceiveModel
import com.rendalio.android.pro.R

/**
 * isSent is mutable, but changing it only affects rows bound afterwards, so switching modes needs
 * a full refresh.
 */
class MySendGiftAdapter(layoutResId: Int, var isSent: Boolean) : BaseQuickAdapter<GiftSendOrReceiveModel, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: GiftSendOrReceiveModel?) {
        val rivHead: RoundedImageView = helper.getView(R.id.riv_avatar)
        val tvRank: TextView = helper.getView(R.id.tv_rank)
        val tvGiftPre: TextView = helper.getView(R.id.tv_gift_pre)
        val tvGiftNickName: TextView = helper.getView(jiguang.chat.R.id.tv_name)
        val tvGiftCount: TextView = helper.getView(R.id.tv_gift_after)
        val tvTime: TextView = helper.getView(R.id.tv_time)
        val tvAccountGift: TextView = helper.getView(R.id.tv_account_gift)
        val tvAddDiamond: TextView = helper.getView(R.id.tv_add_diamond)
        if (isSent){
            tvGiftPre.text = "送给"
            tvGiftCount.visibility = View.GONE
            tvAddDiamond.visibility = View.GONE
        } else {
            tvGiftPre.text = "收到"
            tvGiftCount.visibility = View.VISIBLE
            tvAddDiamond.visibility = View.VISIBLE
            tvAddDiamond.text = "${item?.price}"
        }
        ImageUtils.loadRoundImage(rivHead, item?.headerUrl)

        // String templates turn a missing field into the literal text null rather than an empty
        // string.
        tvRank.text = "${item?.levelName}"
        tvGiftNickName.text = "${item?.nickname}"
        tvTime.text = "${item?.createTime}"
        tvAccountGift.text = "${item?.num}"
    }
}
