package com.rendalio.android.features.club.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import app.helper.ImageUtils

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.PromptContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.GroupInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

import jiguang.chat.R
import jiguang.chat.utils.CustomMsgUtil

class MyClubAdapter(
        layoutResId: Int
) : BaseQuickAdapter<GroupInfo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, info: GroupInfo?) {
        val ivGroup: RoundedImageView = helper.getView(R.id.layout_icon)
        val tvName: TextView = helper.getView(com.rendalio.android.pro.R.id.tv_user_name)
        val tvMsg: TextView = helper.getView(com.rendalio.android.pro.R.id.tv_msg_info)
        val tvUnread: TextView = helper.getView(R.id.tv_count)
        val line: View = helper.getView(R.id.view_line)
        val tvPlace: TextView = helper.getView(R.id.tv_city)
        tvName.text = info?.groupName
        ImageUtils.loadImageWithDefault(ivGroup, info?.avatar, R.drawable.jmui_head_icon)

        // The group description holds "$$"-separated fields; the city sits at index 2 (or 1 with two fields)
        val split = info?.groupDescription?.split("\$\$")
        val place = when (split?.size) {
            3 -> split[2]
            4 -> split[2]
            2 -> split[1]
            else -> ""
        }
        if (place.isEmpty()) {
            tvPlace.visibility = View.GONE
            line.visibility = View.GONE
        } else {
            tvPlace.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            tvPlace.text = place
        }

        var conv = JMessageClient.getGroupConversation(info?.groupID ?: 0)
        if (conv == null) {
            conv = Conversation.createGroupConversation(info?.groupID ?: 0)
        }
        val msg = conv.latestMessage
        if (msg != null) {
            tvMsg.text = msg.run {
                when (contentType) {
                    ContentType.text -> {
                        (msg.content as TextContent).text
                    }

                    ContentType.image -> mContext.getString(R.string.type_picture)
                    ContentType.voice -> mContext.getString(R.string.type_voice)
                    ContentType.location -> mContext.getString(R.string.type_location)
                    ContentType.file -> (if (!TextUtils.isEmpty((msg.content.getStringExtra("video"))))
                        mContext.getString(R.string.type_smallvideo) else mContext.getString(R.string.type_file))

                    ContentType.video -> mContext.getString(R.string.type_video)
                    ContentType.eventNotification -> mContext.getString(R.string.group_notification)
                    ContentType.custom -> {
                        val blackList = (msg.content as CustomContent).getBooleanValue("blackList")
                        if (blackList != null && blackList)
                            mContext.getString(R.string.jmui_server_803008)
                        else {
                            val giftModel = CustomMsgUtil.getMsgGiftModel(msg)
                            when (giftModel.messageType) {
                                "redpack" -> mContext.getString(R.string.type_package)
                                "gift" -> mContext.getString(R.string.type_gift)
                                "pullnotify" -> mContext.getString(R.string.type_package)
                                "activity" -> mContext.getString(R.string.type_activity)
                                else -> mContext.getString(R.string.type_custom)
                            }
                        }
                    }
                    ContentType.prompt -> {
                        (msg.content as PromptContent).promptText
                    }
                    else -> (msg.content as? TextContent)?.text ?: ""
                }
            }
        } else tvMsg.text = ""
    }
}
