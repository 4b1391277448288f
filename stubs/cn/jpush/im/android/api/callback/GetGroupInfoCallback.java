// Stand-in for JMessage IM's cn.jpush.im.android.api.callback.GetGroupInfoCallback (the JMessage Android SDK is served
// by no registry). Answers a group lookup with the group's info.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback extends cn.jpush.im.api.BasicCallback {

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}
