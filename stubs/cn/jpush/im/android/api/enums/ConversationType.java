// Stand-in for JMessage IM's cn.jpush.im.android.api.enums.ConversationType (the JMessage Android SDK is served by no
// registry). Kind of a conversation: with one user, a group or a chat room.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group, chatroom
}
