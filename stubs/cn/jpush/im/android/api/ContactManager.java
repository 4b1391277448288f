// Stand-in for JMessage IM's cn.jpush.im.android.api.ContactManager (the JMessage Android SDK is served
// by no registry). Friend invitations and the friend list, kept by the in-process IM store.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.api.BasicCallback;

public class ContactManager {

    private ContactManager() {
    }

    /** The target gets a ContactNotifyEvent invite_received (at its next login when not logged in). */
    public static void sendInvitationRequest(String targetUsername, String appKey, String reason,
                                             BasicCallback callback) {
        LocalImServer.sendInvitation(targetUsername, reason, callback);
    }

    /** Both become friends; the inviter gets invite_accepted. */
    public static void acceptInvitation(String username, String appKey, BasicCallback callback) {
        LocalImServer.answerInvitation(username, true, null, callback);
    }

    /** The inviter gets invite_declined with the reason. */
    public static void declineInvitation(String username, String appKey, String reason, BasicCallback callback) {
        LocalImServer.answerInvitation(username, false, reason, callback);
    }

    public static void getFriendList(GetUserInfoListCallback callback) {
        LocalImServer.getFriendList(callback);
    }
}
