/*
 * Binds a task join-request message. Common fields are filled first: avatar, name, level, age and
 * city, the request sentence, remark and the tag flow. Then a layout state is chosen from roleType
 * and joinStatus. With roleType 1, status 0 shows the reject and accept buttons, and statuses 1
 * and 2 show a grey status line. Any other roleType, or a null item, uses the 任务者 layout: waiting
 * or accepted shows the task address and gift count, and rejected shows only the status line. Taps
 * on reject, accept and tv_join reach the adapter's item-child click listener.
 */
package com.rendalio.android.features.discover.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.helper.ImageUtils
import app.ui.tag.UserTagAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.task.TaskMsgBean
import com.zhy.view.flowlayout.TagFlowLayout
import jiguang.chat.R

class TaskMsgAdapter(layoutId: Int) :
    BaseQuickAdapter<TaskMsgBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: TaskMsgBean?) {
        val ivAvatar = helper.getView<RoundedImageView>(R.id.item_head_icon)
        val tvName = helper.getView<TextView>(R.id.item_name)
        val tvLevel = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_level)
        val tvTagShang = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_tag_shang)
        val tvCity = helper.getView<TextView>(R.id.tv_city)
        val llJoinNo = helper.getView<LinearLayout>(com.rendalio.android.pro.R.id.ll_join_no)
        val tvComment = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_comment)
        val tvReason = helper.getView<TextView>(R.id.item_reason)
        val tagFlow = helper.getView<TagFlowLayout>(com.rendalio.android.pro.R.id.tfl_tag)
        // 待定显示
        val llJoinStateNo = helper.getView<LinearLayout>(com.rendalio.android.pro.R.id.ll_join_status_no)
        val tvReject = helper.getView<TextView>(R.id.item_reject_btn)
        val tvAdd = helper.getView<TextView>(R.id.item_add_btn)
        // join显示
        val llJoinStateYes = helper.getView<LinearLayout>(com.rendalio.android.pro.R.id.ll_join)
        val tvJoinAddress = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_join_address)
        val ivGift = helper.getView<ImageView>(com.rendalio.android.pro.R.id.iv_gift_icon)
        val tvGiftCount = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_gift_count)
        // 显示状态部分
        val llState = helper.getView<RelativeLayout>(com.rendalio.android.pro.R.id.rl_join_status)
        val tvState = helper.getView<TextView>(R.id.item_state)
        val tvTask= helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_join)
        // Hidden at the start of every bind; only the 任务者 status-2 branch shows it again.
        tvTask!!.visibility=View.GONE
        ImageUtils.loadImageWithDefault(ivAvatar,item?.userHref,com.rendalio.android.pro.R.mipmap.ic_default_round)
        tvName!!.text=item?.nickname
        // A null or empty level name hides the level label.
        if (item?.levelName.isNullOrEmpty()){
            tvLevel!!.visibility=View.GONE
        }else{
            tvLevel!!.visibility=View.VISIBLE
        }
        tvLevel!!.text=item?.levelName
        // Example: age 25 and city 杭州 render as "25岁  杭州".
        tvCity!!.text="${item?.age.toString()}岁  ${item?.city}"
        // Puts the task name in quotes after the fixed request wording.
        tvComment!!.text="申请加入你发布的\"${item?.name}\""
        tvReason!!.text=item?.remark
        // The shang tag is always hidden in this adapter.
        tvTagShang!!.visibility=View.GONE
        // The level label keeps the visibility decided by the check above. Only the 任务者 pending and
        // accepted branches hide it again.
        tvLevel!!.visibility=if (item?.levelName.isNullOrEmpty()) View.GONE else View.VISIBLE
        // 账号身份
        if (item != null && item.roleType.equals(1)) {
            // A joinStatus outside 0, 1 and 2 matches no branch, so section visibilities stay as
            // the recycled view last had them.
            when(item.joinStatus){
                //未处理
                0->{
                    // Pending: the ll_join_status_no section with reject and accept buttons shows,
                    // and the status line is hidden.
                    llJoinNo!!.visibility=View.VISIBLE
                    llJoinStateNo!!.visibility=View.VISIBLE
                    llJoinStateYes!!.visibility=View.GONE
                    llState!!.visibility=View.GONE
                }
                //已拒绝
                1->{
                    // Rejected: the buttons are hidden and the status line reads 拒绝报名 in grey.
                    llJoinNo!!.visibility=View.VISIBLE
                    llJoinStateNo!!.visibility=View.GONE
                    llJoinStateYes!!.visibility=View.GONE
                    llState!!.visibility=View.VISIBLE
                    tvTask!!.visibility=View.GONE
                    tvState!!.text="拒绝报名"
                    tvState!!.setTextColor(ContextCompat.getColor(mContext, R.color.c_9b9b9b))
                }
                //已接受
                2->{
                    // Accepted: same layout as rejected, only the text differs.
                    llJoinNo!!.visibility=View.VISIBLE
                    llJoinStateNo!!.visibility=View.GONE
                    llJoinStateYes!!.visibility=View.GONE
                    llState!!.visibility=View.VISIBLE
                    tvTask!!.visibility=View.GONE
                    tvState!!.text="已接受"
                    tvState!!.setTextColor(ContextCompat.getColor(mContext, R.color.c_9b9b9b))
                }

            }

        } else {
            // 任务者
            if(item?.joinStatus==0){
                // Waiting for approval: the ll_join section with address and gift shows,
                // ll_join_no and the level label are hidden.
                llJoinNo!!.visibility=View.GONE
                llJoinStateNo!!.visibility=View.GONE
                llJoinStateYes!!.visibility=View.VISIBLE
                llState!!.visibility=View.VISIBLE
                tvLevel!!.visibility=View.GONE
                tvTask!!.visibility=View.GONE
                // If partyTaskVo is null, the address and gift count are cleared.
                if(item?.partyTaskVo!=null){
                    // Parts are joined with no separator: 浙江, 杭州, 西湖区 and X give "浙江杭州西湖区X". A
                    // giftNum of 3 shows "3/人".
                    tvJoinAddress!!.text="${item.partyTaskVo?.province}${item.partyTaskVo?.city}${item.partyTaskVo?.area}${item.partyTaskVo?.address}"
                    tvGiftCount!!.text="${item.partyTaskVo?.giftNum.toString()}/人"
                }else{
                    tvJoinAddress!!.text=""
                    tvGiftCount!!.text=""
                }
                tvTask!!.visibility=View.GONE
                tvState!!.setTextColor(ContextCompat.getColor(mContext, R.color.c_9b9b9b))
                tvState!!.text="等待对方通过"
            }else if(item?.joinStatus==1){
                // Rejected in the 任务者 layout matches the roleType 1 rejected layout.
                llJoinNo!!.visibility=View.VISIBLE
                llJoinStateNo!!.visibility=View.GONE
                llJoinStateYes!!.visibility=View.GONE
                llState!!.visibility=View.VISIBLE
                tvTask!!.visibility=View.GONE
                tvState!!.text="拒绝报名"
                tvState!!.setTextColor(ContextCompat.getColor(mContext, R.color.c_9b9b9b))
            }else if(item?.joinStatus==2){
                // Approved: the same details as waiting, but tv_join becomes visible and the
                // status text uses colour c_ffc000.
                llJoinNo!!.visibility=View.GONE
                llJoinStateNo!!.visibility=View.GONE
                llJoinStateYes!!.visibility=View.VISIBLE
                llState!!.visibility=View.VISIBLE
                tvLevel!!.visibility=View.GONE
                if(item?.partyTaskVo!=null){
                    tvJoinAddress!!.text="${item.partyTaskVo?.province}${item.partyTaskVo?.city}${item.partyTaskVo?.area}${item.partyTaskVo?.address}"
                    tvGiftCount!!.text="${item.partyTaskVo?.giftNum.toString()}/人"
                }else{
                    tvJoinAddress!!.text=""
                    tvGiftCount!!.text=""
                }
                // The only place tv_join is made visible; every other path leaves it hidden.
                tvTask!!.visibility=View.VISIBLE
                tvState!!.text="恭喜你通过了报名"
                tvState!!.setTextColor(ContextCompat.getColor(mContext, R.color.c_ffc000))

            }
        }
        // The tag flow shows only for a non-null, non-empty tag list.
        if (item?.userTag != null  && item.userTag.isNotEmpty()) {
            tagFlow!!.visibility = View.VISIBLE
        } else {
            tagFlow!!.visibility = View.GONE
        }
        // The adapter is replaced on every bind, even when the flow is hidden and the list is
        // null.
        tagFlow.adapter = UserTagAdapter(mContext, item?.userTag)
        // All three ids are registered on every row, whichever of those views is currently
        // visible.
        helper.addOnClickListener(R.id.item_reject_btn)
        helper.addOnClickListener(R.id.item_add_btn)
        helper.addOnClickListener(com.rendalio.android.pro.R.id.tv_join)
    }
}
