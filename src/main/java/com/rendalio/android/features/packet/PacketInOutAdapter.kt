/*
 * Binds each PacketInOutBean into a list row showing the nickname, the creation time as given, and
 * the amount followed by 钻石.
 */
package com.rendalio.android.features.packet

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.pro.R
import com.rendalio.android.data.model.packet.PacketInOutBean

/**
 * 描述: 红包出入明细
 */
class PacketInOutAdapter(layoutId: Int) : BaseQuickAdapter<PacketInOutBean, BaseViewHolder>(layoutId) {

    /**
     * With a null item, the name and time are cleared and the amount reads "null钻石".
     */
    override fun convert(helper: BaseViewHolder, item: PacketInOutBean?) {
        val tvName = helper.getView(R.id.tv_int_out_name) as TextView
        val tvDate = helper.getView(R.id.tv_int_out_time) as TextView
        val tvMoney = helper.getView(R.id.tv_int_out_money) as TextView

        tvName.text = item?.nickname
        tvDate.text = item?.createTime
        tvMoney.text = "${item?.money}钻石"
    }
}
