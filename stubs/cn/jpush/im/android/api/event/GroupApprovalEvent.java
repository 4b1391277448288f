// Stand-in for JMessage IM's cn.jpush.im.android.api.event.GroupApprovalEvent (the JMessage Android SDK
// is served by no registry). Delivered to a group's owner when a user applies to join or a member invites
// users; the owner accepts or refuses through it. Plain fields, so it survives a trip through Gson.
package cn.jpush.im.android.api.event;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.api.BasicCallback;

public class GroupApprovalEvent {

    public enum Type {
        apply_join_group, invited_into_group
    }

    private long eventId;
    private long gid;
    private Type type;
    private String reason;
    private String fromUsername;
    private String appKey;
    private List<String> approvalUsernames = new ArrayList<>();

    public GroupApprovalEvent() {
    }

    public GroupApprovalEvent(long eventId, long gid, Type type, String reason, String fromUsername, String appKey,
                              List<String> approvalUsernames) {
        this.eventId = eventId;
        this.gid = gid;
        this.type = type;
        this.reason = reason;
        this.fromUsername = fromUsername;
        this.appKey = appKey;
        this.approvalUsernames = new ArrayList<>(approvalUsernames);
    }

    public long getEventId() {
        return eventId;
    }

    public long getGid() {
        return gid;
    }

    public Type getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The applicant, or for an invitation the inviting member. */
    public void getFromUserInfo(GetUserInfoCallback callback) {
        LocalImServer.getUserInfo(fromUsername, callback);
    }

    /** The users waiting to be let into the group. */
    public void getApprovalUserInfoList(GetUserInfoListCallback callback) {
        LocalImServer.getUserInfoList(approvalUsernames, callback);
    }

    public int getApprovalUserCount() {
        return approvalUsernames.size();
    }

    /** Lets one of the waiting users into the group (the logged-in user must own it). */
    public void acceptGroupApproval(String username, String appKey, BasicCallback callback) {
        LocalImServer.answerApproval(this, username, true, null, callback);
    }

    /** Turns one of the waiting users away; the applicant or inviter gets a GroupApprovalRefuseEvent. */
    public void refuseGroupApproval(String username, String appKey, String reason, BasicCallback callback) {
        LocalImServer.answerApproval(this, username, false, reason, callback);
    }
}
