/*
 * Binds one leaderboard row. The rank badge, the label style and the "NO.n" text all come from the
 * row's adapter position, so the rank shown follows list order and not any field of the model. The
 * nickname, the age and area line and the avatar come from the item. Taps on iv_cover reach the
 * adapter's item-child click listener.
 */
package com.rendalio.android.features.discover.adapter

import app.helper.ImageUtils
import app.model.discover.DiscoverRankModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.pro.R
import android.widget.ImageView
import android.widget.TextView

class DiscoverRankAdapter(layoutResId: Int) :
        BaseQuickAdapter<DiscoverRankModel, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: DiscoverRankModel?) {
        val ivAvatar = helper.getView<RoundedImageView>(R.id.riv_rank)
        val ivRankIcon = helper.getView<ImageView>(R.id.iv_rank_icon)
        val tvRankName = helper.getView<TextView>(R.id.tv_rank_name)
        val tvUserName = helper.getView<TextView>(jiguang.chat.R.id.tv_name)
        val tvInfo = helper.getView<TextView>(R.id.tv_age)
        // Positions 0, 1 and 2 each get their own badge. Every later row shares the star icon.
        when (helper.adapterPosition) {
            0 -> ivRankIcon?.setImageResource(R.mipmap.icon_rank_champion)
            1 -> ivRankIcon?.setImageResource(R.mipmap.icon_rank_silver)
            2 -> ivRankIcon?.setImageResource(R.mipmap.icon_rank_runner_up)
            else -> ivRankIcon?.setImageResource(R.mipmap.icon_rank_star)
        }
        // Example: position 0 gets colour c_ffc000 at 20sp. Position 1 or 2 gets the same colour
        // at 12sp. Position 3 and on get white at 12sp.
        when (helper.adapterPosition) {
            0 -> {
                tvRankName?.setTextColor(tvRankName.context.resources.getColor(jiguang.chat.R.color.c_ffc000))
                tvRankName?.textSize = 20f
            }
            1, 2 -> {
                tvRankName?.setTextColor(tvRankName.context.resources.getColor(jiguang.chat.R.color.c_ffc000))
                tvRankName?.textSize = 12f
            }
            else -> {
                tvRankName?.setTextColor(tvRankName.context.resources.getColor(jiguang.chat.R.color.white))
                tvRankName?.textSize = 12f
            }
        }
        // The label is one-based: position 0 shows "NO.1" and position 4 shows "NO.5".
        tvRankName?.text="NO.${helper.adapterPosition+1}"

        tvUserName?.text = item?.nickname.toString()
        // Example: age 23 and area A render as "23岁丨A".
        tvInfo?.text = "${item?.age}岁丨${item?.area}"
        ImageUtils.loadImage(ivAvatar, item?.headerUrl)
        // Only registers the child id. The handler is whatever item-child click listener is
        // attached to this adapter.
        helper.addOnClickListener(jiguang.chat.R.id.iv_cover)
    }
}
