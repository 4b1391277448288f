/*
 * Binds each LotteryRecordModel to a row that shows its creation time and its ticket amount as
 * text.
 */
package com.rendalio.android.features.draw

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.lottery.LotteryRecordModel
import com.rendalio.android.pro.R

class LotteryRecordAdapter(layoutResId: Int) : BaseQuickAdapter<LotteryRecordModel, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: LotteryRecordModel?) {
        // For a null item, Kotlin's toString on the null value writes the text "null" into both
        // fields.
        helper.getView<TextView>(R.id.tv_record_time).text = item?.createTime.toString()
        helper.getView<TextView>(R.id.tv_record_money).text = item?.ticketAmount.toString()
    }

}
