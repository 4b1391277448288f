/*
 * Binds each user entry of an opened red packet into a list row, showing the avatar as a round
 * image, the nickname, and the amount followed by 钻石.
 */
package com.rendalio.android.features.packet

import android.widget.TextView
import app.helper.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.pro.R
import com.rendalio.android.data.model.packet.OpenPacketInfoBean

/**
 * 描述: 红包列表
 */
class OpenPacketAdapter(layoutId: Int) : BaseQuickAdapter<OpenPacketInfoBean.UserPacketMoneyBean, BaseViewHolder>(layoutId)  {

    /**
     * A null item still binds: the name is cleared and the amount row reads "null钻石".
     */
    override fun convert(helper: BaseViewHolder, item: OpenPacketInfoBean.UserPacketMoneyBean?) {
        val imageView = helper.getView(R.id.riv_user) as RoundedImageView
        val tvName = helper.getView(R.id.tv_user_name) as TextView
        val tvMoney = helper.getView(R.id.tv_money) as TextView

        ImageUtils.loadRoundImage(imageView, item?.headHref)
        tvName.text = item?.nickname
        tvMoney.text = "${item?.pullMoney}钻石"
    }
}
