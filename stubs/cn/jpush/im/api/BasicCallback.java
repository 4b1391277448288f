// Stand-in for JMessage IM's cn.jpush.im.api.BasicCallback (the JMessage Android SDK is served by no
// registry). Result of an IM operation: code 0 on success, an error code and its message otherwise.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public BasicCallback() {
    }

    public abstract void gotResult(int responseCode, String responseMessage);
}
