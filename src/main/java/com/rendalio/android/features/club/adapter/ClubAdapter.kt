/*
 * Fills each row of a club list from a ClubBean: an icon with a default head image, the name, the
 * daily gift amount and the formatted consumption total. It also registers the join button for
 * child-click events.
 */
package com.rendalio.android.features.club.adapter

import android.widget.TextView

import app.helper.ImageUtils
import app.util.NumberFormatUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.club.ClubBean

import jiguang.chat.R

class ClubAdapter(layoutResId: Int) : BaseQuickAdapter<ClubBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ClubBean?) {
        // Unqualified R here is jiguang.chat.R, so this id and the default drawable come from that
        // module.
        val iv = helper.getView<RoundedImageView>(R.id.layout_icon)
        val tv = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_user_name)
        val tv_msg_info = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_msg_info)
        val tvMoney = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_money_count)
        ImageUtils.loadImageWithDefault(iv, item?.href, R.drawable.jmui_head_icon)
        tv_msg_info.text = "每日礼物 x " + item?.redPacketMoney
        tv.text = item?.name
        tvMoney.text = "x" + NumberFormatUtils.formatCount(item?.consumeMoney?.toDouble())

        // Clicks on tv_join reach the adapter's item-child click listener, not the row click
        // listener.
        helper.addOnClickListener(com.rendalio.android.pro.R.id.tv_join)
    }
}
