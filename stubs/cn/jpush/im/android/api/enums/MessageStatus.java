// Stand-in for JMessage IM's cn.jpush.im.android.api.enums.MessageStatus (the JMessage Android SDK is served by no
// registry). State of a message.
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_success
}
