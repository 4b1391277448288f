// Stand-in for JMessage IM's cn.jpush.im.android.api.event.ContactNotifyEvent (the JMessage Android SDK
// is served by no registry). Delivered to the user a friend invitation, its answer or a friend removal
// concerns.
package cn.jpush.im.android.api.event;

public class ContactNotifyEvent {

    public enum Type {
        invite_received, invite_accepted, invite_declined, contact_deleted
    }

    private final Type type;
    private final String reason;
    private final String fromUsername;
    private final String fromUserAppKey;

    public ContactNotifyEvent(Type type, String reason, String fromUsername, String fromUserAppKey) {
        this.type = type;
        this.reason = reason;
        this.fromUsername = fromUsername;
        this.fromUserAppKey = fromUserAppKey;
    }

    public Type getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public String getfromUserAppKey() {
        return fromUserAppKey;
    }
}
