/*
 * Binds one task registration entry to a list row: the cover, status badge, title, tags, date,
 * address, remark and gift views are filled from the bean, with images loaded through ImageUtils
 * using a default resource. The status code picks both the badge label and a pair of color
 * resources, and those colors are applied once after the branch. The view ids come from two
 * resource classes, so the layout passed to the constructor must contain all of them. Every field
 * is read through a null-safe call, so a null item still binds without throwing.
 */
package com.rendalio.android.features.discover.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.helper.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.task.TaskRegistrationBean
import jiguang.chat.R

class TaskRegistrationAdapter(layoutResID: Int) : BaseQuickAdapter<TaskRegistrationBean, BaseViewHolder>(layoutResID) {

    override fun convert(helper: BaseViewHolder, item: TaskRegistrationBean?) {
        val mIvIcon = helper.getView<ImageView>(R.id.iv_icon)
        val mViewStatus = helper.getView<View>(com.rendalio.android.pro.R.id.view_status)
        val mTvStatus = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_status)
        val mTvTitle = helper.getView<TextView>(R.id.tv_title)
        val mTvTagShang = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_tag_shang)
        val mTvTagXxdk = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_tag_xxdk)
        val mTvTagHot = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_tag_hot)
        val mTvDate = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_date)
        val mTvAddress = helper.getView<TextView>(R.id.tv_address)
        val mTvDistance = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_distance)
        val mTvInfo = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_info)

        val giftIv = helper.getView<ImageView>(com.rendalio.android.pro.R.id.iv_gift)
        val giftCountTv = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_gift_count)


        // Loads href into the icon, with the default mipmap resource passed as the fallback.
        ImageUtils.loadImageWithDefault(mIvIcon, item?.href, com.rendalio.android.pro.R.mipmap.ic_default_fang)

        // Both are color resource ids, not color values. Every branch of the when below assigns
        // both, which lets them be declared without an initial value.
        var resultTextColor: Int
        var backColor: Int
        // Codes 1 to 6 each get a label followed by the invite limit in parentheses. Any other
        // code, or a null item, gets an empty badge in the default colors. For example, status 3
        // with inviteNum 5 shows the ended label with a limit of 5.
        when (item?.status) {
            1 -> {
                mViewStatus.visibility = View.GONE
                mTvStatus.text = "招募中(限${item?.inviteNum}人)"
                resultTextColor = R.color.c_1d1a1a
                backColor = R.color.c_ffc000
            }
            2 -> {
                mViewStatus.visibility = View.GONE
                mTvStatus.text = "进行中(限${item?.inviteNum}人)"
                resultTextColor = R.color.c_1d1a1a
                backColor = R.color.c_ffc000
            }
            3 -> {
                // Only status 3 shows the overlay view. It is also the only status with white text
                // on a gray badge, and all other cases use dark text on the yellow background.
                mViewStatus.visibility = View.VISIBLE
                mTvStatus.text = "已结束(限${item?.inviteNum}人)"
                resultTextColor = R.color.white_new
                backColor = R.color.c_9b9b9b
            }
            4 -> {
                mViewStatus.visibility = View.GONE
                mTvStatus.text = "申请(限${item?.inviteNum}人)"
                resultTextColor = R.color.c_1d1a1a
                backColor = R.color.c_ffc000
            }
            5 -> {
                mViewStatus.visibility = View.GONE
                mTvStatus.text = "拒绝(限${item?.inviteNum}人)"
                resultTextColor = R.color.c_1d1a1a
                backColor = R.color.c_ffc000
            }
            6 -> {
                mViewStatus.visibility = View.GONE
                mTvStatus.text = "通过(限${item?.inviteNum}人)"
                resultTextColor = R.color.c_1d1a1a
                backColor = R.color.c_ffc000
            }
            else -> {
                mViewStatus.visibility = View.GONE
                mTvStatus.text = ""
                resultTextColor = R.color.c_1d1a1a
                backColor = R.color.c_ffc000
            }
        }

        // The resource ids chosen above are resolved against the adapter's mContext here, after
        // the branch, so each case only has to pick ids.
        mTvStatus.setTextColor(ContextCompat.getColor(mContext, resultTextColor))
        mTvStatus.setBackgroundColor(ContextCompat.getColor(mContext, backColor))

        mTvTitle.text = item?.name

        //2商业报名
        if (item?.type == 2) {
            mTvTagShang.visibility = View.VISIBLE
        } else {
            mTvTagShang.visibility = View.GONE
        }
        //报名类型
        mTvTagXxdk.visibility = View.GONE
        //热门
        mTvTagHot.visibility = View.GONE
        mTvDate.text = item?.startTime
        mTvAddress.text = item?.address

        // The distance view is hidden for every row, whatever the bean holds.
        mTvDistance.visibility = View.GONE
        mTvInfo.text = item?.remark
        // This sets the final visibility of the type tag, after the unconditional hide above. A
        // null or empty typeName keeps it hidden, and any other value shows it with that text.
        if (item?.typeName.isNullOrEmpty()) {
            mTvTagXxdk.visibility = View.GONE
        } else {
            mTvTagXxdk.visibility = View.VISIBLE
            mTvTagXxdk.text = item?.typeName
        }

        ImageUtils.loadImageWithDefault(giftIv, item?.giftHref, com.rendalio.android.pro.R.mipmap.icon_git)
        giftCountTv.text = (item?.giftNum).toString()

    }

}
