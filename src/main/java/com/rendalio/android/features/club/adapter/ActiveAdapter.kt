/*
 * Fills each row of a club activity list from a ClubActivityBean: organizer avatar and nickname,
 * activity name, start time and address, then either an enrollment count with a join label or an
 * ended notice. BaseQuickAdapter calls convert once per bound row.
 */
package com.rendalio.android.features.club.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.helper.ImageUtils
import app.util.DateUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.club.ClubActivityBean
import com.rendalio.android.pro.R

class ActiveAdapter(layoutResId: Int) : BaseQuickAdapter<ClubActivityBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ClubActivityBean?) {
        val iv = helper.getView<RoundedImageView>(R.id.riv_user)
        val tvName = helper.getView<TextView>(R.id.tv_user_name)
        val tvMsg = helper.getView<TextView>(R.id.tv_activity_detail)

        // These ids, plus ll_activity, tv_count and tv_city, resolve in the jiguang.chat R class;
        // the others come from the app's R.
        val tv = helper.getView<TextView>(jiguang.chat.R.id.tv_name)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val tvLocation = helper.getView<TextView>(R.id.tv_location)
        val llActivity = helper.getView<LinearLayout>(jiguang.chat.R.id.ll_activity)
        val count = helper.getView<TextView>(jiguang.chat.R.id.tv_count)
        val total = helper.getView<TextView>(R.id.tv_total)
        val city = helper.getView<TextView>(jiguang.chat.R.id.tv_city)
        val join = helper.getView<TextView>(R.id.tv_join)
        val tv_activity_end = helper.getView<TextView>(R.id.tv_activity_end)

        ImageUtils.loadRoundImage(iv, item?.href)
        tvName.text = item?.nickname
        tv.text = item?.name
        // The start time string is parsed with DateUtils.PATTERN, then reformatted for display by
        // DateUtils.format.
        tvTime.text = DateUtils.format(DateUtils.parse(item?.startTime, DateUtils.PATTERN))
        tvLocation.text = item?.address

        // Any status other than 1, including a null item, takes the ended branch. Both views'
        // visibility is set in each branch because recycled rows keep their earlier state.
        if (item?.activityStatus != 1) {
            llActivity.visibility = View.GONE
            tv_activity_end.visibility = View.VISIBLE
        } else {
            llActivity.visibility = View.VISIBLE
            tv_activity_end.visibility = View.GONE
            count.text= (item?.enrollNum.toString())
            total.text= ("/"+ item?.num.toString())
            // Only an exact match, such as 20 enrolled of 20, shows the full label.
            if (item?.enrollNum == item?.num) {
                join.text = "人数已满"
            } else {
                join.text = "去报名"
            }
        }

    }
}
