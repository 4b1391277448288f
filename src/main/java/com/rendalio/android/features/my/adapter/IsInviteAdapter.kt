/*
 * Fills one row of an invited-user list with profile data, the reward ticket total and two reward
 * milestones. The first is a level promotion from currentLevelName to lastLevelName, and the
 * second is a second-level invite recharge or gift threshold. The level milestone's colors, arrow
 * icon and finish label depend on lastGrowth.status. The private-letter button is registered as a
 * child click, so the hosting screen's item-child listener receives it.
 */
package com.rendalio.android.features.my.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.account.InviteIsLoginModel
import com.rendalio.android.pro.R

class IsInviteAdapter(layoutResId: Int) : BaseQuickAdapter<InviteIsLoginModel, BaseViewHolder>(layoutResId) {
    @SuppressLint("ResourceAsColor")
    override fun convert(helper: BaseViewHolder, item: InviteIsLoginModel?) {
        val rivAvatar: ImageView = helper.getView(R.id.riv_avatar)
        val tvUsername: TextView = helper.getView(R.id.tv_username)
        val tvRank: TextView = helper.getView(R.id.tv_rank)
        val ivSex: ImageView = helper.getView(R.id.iv_sex)
        val tvDiamondCount: TextView = helper.getView(R.id.tv_account_diamond)

        val tvPrivateChat: TextView = helper.getView(R.id.tv_private_letter)

        val tvRankPromotePre: TextView = helper.getView(R.id.tv_rank_promote_pre)
        val ivRankPromote: ImageView = helper.getView(R.id.iv_promote)
        val tvRankPromoteTo: TextView = helper.getView(R.id.tv_rank_promote_to)
        val tvRankReward: TextView = helper.getView(R.id.tv_rank_promote_to_reward)
        val tvFinish: TextView = helper.getView(R.id.tv_rank_promote_finish)

        val tvInvitePre: TextView = helper.getView(R.id.tv_invite_promote_pre)
        val tvInviteTo: TextView = helper.getView(R.id.tv_invite_promote_to)
        val tvInviteNum: TextView = helper.getView(R.id.tv_invite_promote_finish)
        tvUsername.text = item?.userName
        tvRank.text = item?.levelName
        // Any value other than 0, including a null item, selects the woman icon.
        if (item?.sex == 0) {
            ivSex.setImageResource(R.mipmap.icon_sex_man_selected)
        } else {
            ivSex.setImageResource(R.mipmap.icon_sex_woman_selected)
        }
        // Values are interpolated through string templates, so a missing field renders as the text
        // null rather than as an empty label.
        tvDiamondCount.text = "${item?.rewardTicketAmount}"

        tvRankPromotePre.text = "等级${item?.lastGrowth?.currentLevelName}"
        tvRankPromoteTo.text = "等级${item?.lastGrowth?.lastLevelName}"
        tvRankReward.text = "奖励+${item?.lastGrowth?.rewardTicketAmount}钻"
        // Any status other than 0 counts as reached. Because null != 0 is true, a missing
        // lastGrowth also gets the dark, finished styling. Only a status of exactly 0 gets the
        // gray look with tvFinish hidden.
        if (item?.lastGrowth?.status != 0) {
            tvRankPromotePre.setTextColor(ContextCompat.getColor(mContext, R.color.c_1a1a1a))
            ivRankPromote.setImageResource(R.mipmap.icon_update_black)
            tvRankPromoteTo.setTextColor(ContextCompat.getColor(mContext, R.color.c_1a1a1a))
            tvRankReward.setTextColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.red))
            tvFinish.visibility = View.VISIBLE
        } else {
            tvRankPromotePre.setTextColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.c_9b9b9b))
            ivRankPromote.setImageResource(R.mipmap.icon_update_gray)
            tvRankPromoteTo.setTextColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.c_9b9b9b))
            tvRankReward.setTextColor(ContextCompat.getColor(mContext, jiguang.chat.R.color.c_9b9b9b))
            tvFinish.visibility = View.GONE
        }
        tvInvitePre.text = "好友二级邀请累计充值/收礼${item?.giftReward?.ticketAmount}钻"
        tvInviteTo.text = "奖励+${item?.giftReward?.rewardTicketAmount}钻"
        // Registering here on each bind lets BaseQuickAdapter route taps on tv_private_letter to
        // its child-click listener, along with this row's position.
        helper.addOnClickListener(R.id.tv_private_letter)
    }
}
