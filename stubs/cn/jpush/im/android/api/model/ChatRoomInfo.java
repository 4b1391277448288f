// Stand-in for JMessage IM's cn.jpush.im.android.api.model.ChatRoomInfo (the JMessage Android SDK is
// served by no registry). A chat room, the target of a chatroom conversation.
package cn.jpush.im.android.api.model;

public class ChatRoomInfo {

    private final long roomID;
    private final String name;

    public ChatRoomInfo(long roomID, String name) {
        this.roomID = roomID;
        this.name = name;
    }

    public long getRoomID() {
        return roomID;
    }

    public String getName() {
        return name;
    }
}
