// Stand-in for JMessage IM's cn.jpush.im.android.api.event.MessageEvent (the JMessage Android SDK is
// served by no registry). Delivered when a message reaches the logged-in user.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {

    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
