// Stand-in for JMessage IM's cn.jpush.im.android.api.enums.ContentType (the JMessage Android SDK is served by no
// registry). Kind of a message's content.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, video, file, custom, eventNotification, prompt, unknown
}
