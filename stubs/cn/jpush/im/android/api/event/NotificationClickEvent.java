// Stand-in for JMessage IM's cn.jpush.im.android.api.event.NotificationClickEvent (the JMessage Android
// SDK is served by no registry). Delivered when the user taps the notification of a received message.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {

    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
