// Stand-in for JMessage IM's cn.jpush.im.android.api.JMessageClient (the JMessage Android SDK is served
// by no registry). The client entry points; the work is done by the in-process IM store, LocalImServer.
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.List;

import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private JMessageClient() {
    }

    /**
     * Only records the package name as the app key; the JMessage SDK instead reads its app key
     * from the manifest and connects to its service.
     */
    public static void init(Context context) {
        LocalImServer.init(context);
    }

    /** The flag (message roaming) has no effect here: messages stay in memory for the process. */
    public static void init(Context context, boolean msgRoaming) {
        LocalImServer.init(context);
    }

    /**
     * Ignored here, unlike the JMessage SDK, which switches its logging with it.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** No notifications are shown here: received messages only reach the event receivers. */
    public static void setNotificationFlag(int flag) {
    }

    public static void registerEventReceiver(Object receiver) {
        LocalImServer.register(receiver);
    }

    /**
     * The priority is ignored and receivers are called in the order they registered, where the
     * JMessage SDK orders them by priority.
     */
    public static void registerEventReceiver(Object receiver, int priority) {
        LocalImServer.register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        LocalImServer.unregister(receiver);
    }

    /** Logs in a registered user with its password; another name or password gets an error code. */
    public static void login(String username, String password, BasicCallback callback) {
        LocalImServer.login(username, password, callback);
    }

    public static void logout() {
        LocalImServer.logout();
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        return LocalImServer.myInfo();
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        LocalImServer.updateMyInfo(field, info, callback);
    }

    public static void getUserInfo(String username, GetUserInfoCallback callback) {
        LocalImServer.getUserInfo(username, callback);
    }

    public static void getUserInfo(String username, String appKey, GetUserInfoCallback callback) {
        LocalImServer.getUserInfo(username, callback);
    }

    public static Conversation getSingleConversation(String username) {
        return LocalImServer.conversation(ConversationType.single, username, false);
    }

    /**
     * The app key is ignored here, while the JMessage SDK uses it to reach a user of another app.
     */
    public static Conversation getSingleConversation(String username, String appKey) {
        return LocalImServer.conversation(ConversationType.single, username, false);
    }

    public static Conversation getGroupConversation(long groupId) {
        return LocalImServer.conversation(ConversationType.group, String.valueOf(groupId), false);
    }

    public static List<Conversation> getConversationList() {
        return LocalImServer.conversationList();
    }

    public static boolean deleteSingleConversation(String username) {
        return LocalImServer.deleteConversation(ConversationType.single, username);
    }

    public static boolean deleteSingleConversation(String username, String appKey) {
        return LocalImServer.deleteConversation(ConversationType.single, username);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return LocalImServer.deleteConversation(ConversationType.group, String.valueOf(groupId));
    }

    public static int getAllUnReadMsgCount() {
        return LocalImServer.allUnreadCount();
    }

    public static void sendMessage(Message message) {
        LocalImServer.sendMessage(message);
    }

    public static void getGroupIDList(GetGroupIDListCallback callback) {
        LocalImServer.getGroupIDList(callback);
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        LocalImServer.getGroupInfo(groupId, callback);
    }

    public static void getGroupMembers(long groupId, RequestCallback<List<GroupMemberInfo>> callback) {
        LocalImServer.getGroupMembers(groupId, callback);
    }

    public static void addGroupMembers(long groupId, List<String> usernames, BasicCallback callback) {
        LocalImServer.addGroupMembers(groupId, usernames, callback);
    }

    public static void removeGroupMembers(long groupId, List<String> usernames, BasicCallback callback) {
        LocalImServer.removeGroupMembers(groupId, usernames, callback);
    }

    public static void exitGroup(long groupId, BasicCallback callback) {
        LocalImServer.exitGroup(groupId, callback);
    }

    public static void applyJoinGroup(long groupId, String reason, BasicCallback callback) {
        LocalImServer.applyJoinGroup(groupId, reason, callback);
    }
}
