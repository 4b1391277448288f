/*
 * Lists red packet records in sent or received mode, picked by isSent. Sent rows show the packet
 * type, total, time and a claim status. Received rows name the sender, hide the total and time
 * views, reuse the status view for the time and show the amount at the right.
 */
package com.rendalio.android.features.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.account.SendOrReceiveRedPacketModel

import jiguang.chat.R

/**
 * The unqualified R here is jiguang.chat.R, so this app's own ids are written as
 * com.rendalio.android.pro.R.
 */
class MySendRedPacketAdapter(layoutResId: Int, var isSent: Boolean) : BaseQuickAdapter<SendOrReceiveRedPacketModel, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: SendOrReceiveRedPacketModel?) {
        val ivIcon: ImageView = helper.getView(R.id.iv_icon)
        val tvRedFrom: TextView = helper.getView(com.rendalio.android.pro.R.id.tv_red_from)
        val tvTotal: TextView = helper.getView(com.rendalio.android.pro.R.id.tv_total)
        val tvStatus: TextView = helper.getView(com.rendalio.android.pro.R.id.tv_time_or_status)
        val tvTime: TextView = helper.getView(com.rendalio.android.pro.R.id.tv_time_right)
        val tvTotalRight: TextView = helper.getView(com.rendalio.android.pro.R.id.tv_add_diamond)
        if (isSent) {
            tvTotal.visibility = View.VISIBLE
            tvTime.visibility = View.VISIBLE
            tvTotalRight.visibility = View.GONE
            tvRedFrom.text = item?.typeName
            tvTotal.text = "${item?.money}钻"
            tvTime.text = item?.createTime
            // Equal counts mean the packet is fully claimed, for example pullCount 5 of count 5;
            // otherwise the view shows pullCount/count, such as 3/5. Two null values also compare
            // equal and get the fully claimed text.
            if (item?.pullCount == item?.count){
                tvStatus.text = "已领完"
            } else{
                tvStatus.text = "领取${item?.pullCount}/${item?.count}"
            }
        } else {
            tvTotal.visibility = View.GONE
            tvTime.visibility = View.GONE
            tvTotalRight.visibility = View.VISIBLE
            tvRedFrom.text = "收到“${item?.nickname}”的${item?.typeName}"
            // In this mode tv_time_or_status holds the creation time, since tv_time_right is
            // hidden.
            tvStatus.text = item?.createTime
            tvTotalRight.text = "${item?.money}"
        }
    }
}
