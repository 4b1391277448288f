// Stand-in for JMessage IM's cn.jpush.im.android.api.callback.GetGroupIDListCallback (the JMessage Android SDK is served
// by no registry). Answers with the ids of the groups the user is in.
package cn.jpush.im.android.api.callback;

import java.util.List;

public abstract class GetGroupIDListCallback extends cn.jpush.im.api.BasicCallback {

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<Long> groupIDList);
}
