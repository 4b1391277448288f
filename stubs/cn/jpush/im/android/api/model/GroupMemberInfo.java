// Stand-in for JMessage IM's cn.jpush.im.android.api.model.GroupMemberInfo (the JMessage Android SDK is
// served by no registry). One member of a group.
package cn.jpush.im.android.api.model;

public class GroupMemberInfo {

    private final UserInfo userInfo;
    private final boolean owner;

    public GroupMemberInfo(UserInfo userInfo, boolean owner) {
        this.userInfo = userInfo;
        this.owner = owner;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isOwner() {
        return owner;
    }
}
