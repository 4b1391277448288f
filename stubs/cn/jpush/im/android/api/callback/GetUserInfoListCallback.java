// Stand-in for JMessage IM's cn.jpush.im.android.api.callback.GetUserInfoListCallback (the JMessage Android SDK is served
// by no registry). Answers with a list of users.
package cn.jpush.im.android.api.callback;

import java.util.List;
import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoListCallback extends cn.jpush.im.api.BasicCallback {

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList);
}
