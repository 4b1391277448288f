package jiguang.chat.entity;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import jiguang.chat.activity.ChatActivity;

/**
 * Registers itself for JMessage events on construction; a tap on a message notification opens
 * the chat of that message's conversation (single: targetId/targetAppKey, group: groupId).
 */
public class NotificationClickEventReceiver {

    private final Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent notificationClickEvent) {
        Message msg = notificationClickEvent.getMessage();
        Conversation conversation = msg.getConversation();
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("conv_title", conversation.getTitle());
        if (msg.getTargetType() == ConversationType.group) {
            intent.putExtra("groupId", ((GroupInfo) msg.getTargetInfo()).getGroupID());
        } else {
            intent.putExtra("targetId", msg.getTargetID());
            intent.putExtra("targetAppKey", msg.getTargetAppKey());
        }
        // Started from the application context, so the chat needs a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
