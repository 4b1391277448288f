// Stand-in for JMessage IM's cn.jpush.im.android.api.callback.GetUserInfoCallback (the JMessage Android SDK is served
// by no registry). Answers a user lookup with the user's info.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback extends cn.jpush.im.api.BasicCallback {

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
