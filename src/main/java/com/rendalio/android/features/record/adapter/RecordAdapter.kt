/*
 * Fills one record row. purchaseType picks the action label and the sign put before the amount,
 * and createTime goes straight into the time view. Types 1 to 5 are shown as outgoing with a minus
 * sign and types 6 to 10 as incoming with a plus sign. A null item or any other type sets neither
 * the label nor the amount.
 */
package com.rendalio.android.features.record.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.PurchaseDetailModel
import com.rendalio.android.pro.R

class RecordAdapter(layoutResId: Int) : BaseQuickAdapter<PurchaseDetailModel, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: PurchaseDetailModel?) {
        val action = helper.getView<TextView>(R.id.tv_action)
        val time = helper.getView<TextView>(R.id.tv_time)
        val amount = helper.getView<TextView>(R.id.tv_amount)

        when (item?.purchaseType) {
            1 -> {
                //1 送出礼物
                action.text = "送出礼物"
                // The sign is prepended to the amount's string form, so an amount of 50 shows as
                // "-50".
                amount.text = "-${item?.amount}"
            }
            2 -> {
                //2 发出红包
                action.text = "发出红包"
                amount.text = "-${item?.amount}"
            }
            3 -> {
                //3 提现
                action.text = "提现"
                amount.text = "-${item?.amount}"
            }
            4 -> {
                //4 创建俱乐部
                action.text = "创建俱乐部"
                amount.text = "-${item?.amount}"
            }
            5 -> {
                //5 创建活动
                action.text = "创建活动"
                amount.text = "-${item?.amount}"
            }
            6 -> {
                //6 充值
                action.text = "充值"
                // From this type on the records are credits, so the same amount of 50 shows as
                // "+50".
                amount.text = "+${item?.amount}"
            }
            7 -> {
                //7 领取红包
                action.text = "领取红包"
                amount.text = "+${item?.amount}"
            }
            8 -> {
                //8 收到礼物
                action.text = "收到礼物"
                amount.text = "+${item?.amount}"
            }
            9 -> {
                //9 红包退还
                action.text = "红包退还"
                amount.text = "+${item?.amount}"
            }
            10 -> {
                //10 提现失败
                action.text = "提现失败"
                amount.text = "+${item?.amount}"
            }
        }

        // The time is set for every row, including types outside 1 to 10.
        time.text = item?.createTime
    }
}
