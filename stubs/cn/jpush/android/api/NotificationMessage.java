// Stand-in for JPush's cn.jpush.android.api.NotificationMessage (the JPush Android SDK is served by no
// registry). A push notification; notificationExtras is its JSON of extra fields.
package cn.jpush.android.api;

public class NotificationMessage {

    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
