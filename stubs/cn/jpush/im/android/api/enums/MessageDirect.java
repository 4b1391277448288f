// Stand-in for JMessage IM's cn.jpush.im.android.api.enums.MessageDirect (the JMessage Android SDK is served by no
// registry). Whether a message was sent by the user or received.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
