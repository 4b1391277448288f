// Stand-in for JMessage IM's cn.jpush.im.android.api.event.GroupApprovalRefuseEvent (the JMessage
// Android SDK is served by no registry). Delivered to the applicant (or inviter) when a group's owner
// refuses users.
package cn.jpush.im.android.api.event;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;

public class GroupApprovalRefuseEvent {

    private final long gid;
    private final String reason;
    private final String fromUsername;
    private final List<String> toUsernames;

    public GroupApprovalRefuseEvent(long gid, String reason, String fromUsername, List<String> toUsernames) {
        this.gid = gid;
        this.reason = reason;
        this.fromUsername = fromUsername;
        this.toUsernames = new ArrayList<>(toUsernames);
    }

    public long getGid() {
        return gid;
    }

    public String getReason() {
        return reason;
    }

    /** The owner who refused. */
    public void getFromUserInfo(GetUserInfoCallback callback) {
        LocalImServer.getUserInfo(fromUsername, callback);
    }

    /** The refused users. */
    public void getToUserInfoList(GetUserInfoListCallback callback) {
        LocalImServer.getUserInfoList(toUsernames, callback);
    }
}
