// Stand-in for JMessage IM's cn.jpush.im.android.api.callback.RequestCallback (the JMessage Android SDK is served
// by no registry). Answers a request with its result.
package cn.jpush.im.android.api.callback;



public abstract class RequestCallback<T> extends cn.jpush.im.api.BasicCallback {

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
