/*
 * Turns a tap on an IM notification into a ChatActivity launch. Building the object registers it
 * with JMessageClient, which then delivers each NotificationClickEvent to onEvent. The intent
 * carries the conversation type, the target in the extra that type calls for, and the conversation
 * title.
 */
package jiguang.chat.entity;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;
import jiguang.chat.activity.ChatActivity;

/**
 * Opens the chat of a tapped IM notification. Registers itself for JMessage events when made.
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
        // Needed when mContext is not an activity, since such a context can only start an activity
        // in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conversationType", msg.getTargetType());
        if (msg.getTargetType() == ConversationType.group) {
            // Group and chat room ids go as long, so a target id that is not a number throws
            // NumberFormatException here.
            intent.putExtra("groupId", Long.parseLong(msg.getTargetID()));
        } else if (msg.getTargetType() == ConversationType.chatroom) {
            intent.putExtra("chatRoomId", Long.parseLong(msg.getTargetID()));
        } else {
            // A single chat is addressed by username and app key, both passed as text.
            intent.putExtra("targetId", msg.getTargetID());
            intent.putExtra("targetAppKey", msg.getTargetAppKey());
        }
        intent.putExtra("conv_title", msg.getConversation().getTitle());
        mContext.startActivity(intent);
    }
}
