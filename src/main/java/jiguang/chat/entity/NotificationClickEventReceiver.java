package jiguang.chat.entity;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.activity.ChatActivity;

/**
 * Registers itself for JMessage's notification taps: a tapped message notification opens the chat
 * of that message's conversation.
 */
public class NotificationClickEventReceiver {

    private final Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent notificationClickEvent) {
        Message msg = notificationClickEvent.getMessage();
        if (msg == null) return;
        Intent intent = new Intent(mContext, ChatActivity.class);
        if (msg.getTargetType() == ConversationType.group) {
            GroupInfo groupInfo = (GroupInfo) msg.getTargetInfo();
            intent.putExtra("groupId", groupInfo.getGroupID());
            intent.putExtra("conv_title", groupInfo.getGroupName());
        } else {
            UserInfo userInfo = (UserInfo) msg.getTargetInfo();
            intent.putExtra("targetId", userInfo.getUserName());
            intent.putExtra("targetAppKey", userInfo.getAppKey());
            intent.putExtra("conv_title", userInfo.getDisplayName());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }
}
