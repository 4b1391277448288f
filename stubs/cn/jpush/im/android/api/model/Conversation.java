// Stand-in for JMessage IM's cn.jpush.im.android.api.model.Conversation (the JMessage Android SDK is
// served by no registry). The logged-in user's conversation with a user, a group or a chat room: its
// messages (newest last) and unread count, kept by the in-process IM store.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {

    private final String owner;
    private final ConversationType type;
    private final String targetId;
    private final String targetAppKey;
    final List<Message> messages = new ArrayList<>();
    private int unReadMsgCnt;

    public Conversation(String owner, ConversationType type, String targetId, String targetAppKey) {
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
    }

    public static Conversation createSingleConversation(String username) {
        return createSingleConversation(username, null);
    }

    /** The logged-in user's conversation with that user (made when missing); null when logged out. */
    public static Conversation createSingleConversation(String username, String appKey) {
        return LocalImServer.conversation(ConversationType.single, username, true);
    }

    public static Conversation createGroupConversation(long groupId) {
        return LocalImServer.conversation(ConversationType.group, String.valueOf(groupId), true);
    }

    public static Conversation createChatRoomConversation(long roomId) {
        return LocalImServer.conversation(ConversationType.chatroom, String.valueOf(roomId), true);
    }

    public String getOwner() {
        return owner;
    }

    public ConversationType getType() {
        return type;
    }

    /** User name, group id or room id of the target. */
    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    /** A UserInfo, GroupInfo or ChatRoomInfo, read now. */
    public Object getTargetInfo() {
        return LocalImServer.targetInfo(this);
    }

    /** The target's display name, the group's name or the room's name. */
    public String getTitle() {
        Object info = getTargetInfo();
        if (info instanceof UserInfo) return ((UserInfo) info).getDisplayName();
        if (info instanceof GroupInfo) return ((GroupInfo) info).getGroupName();
        if (info instanceof ChatRoomInfo) return ((ChatRoomInfo) info).getName();
        return targetId;
    }

    /** A message from the logged-in user to this target, kept here until sent with JMessageClient.sendMessage. */
    public Message createSendMessage(MessageContent content) {
        return LocalImServer.createSendMessage(this, content);
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    public List<Message> getAllMessage() {
        synchronized (LocalImServer.class) {
            return new ArrayList<>(messages);
        }
    }

    /** Up to limit messages, skipping the offset newest ones, newest first. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        synchronized (LocalImServer.class) {
            List<Message> newestFirst = new ArrayList<>(messages);
            Collections.reverse(newestFirst);
            int from = Math.min(Math.max(offset, 0), newestFirst.size());
            int to = Math.min(from + Math.max(limit, 0), newestFirst.size());
            return new ArrayList<>(newestFirst.subList(from, to));
        }
    }

    public Message getLatestMessage() {
        synchronized (LocalImServer.class) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public long getLastMsgDate() {
        Message latest = getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }

    public int getUnReadMsgCnt() {
        synchronized (LocalImServer.class) {
            return unReadMsgCnt;
        }
    }

    public void addUnread() {
        unReadMsgCnt++;
    }

    public boolean resetUnreadCount() {
        synchronized (LocalImServer.class) {
            unReadMsgCnt = 0;
            return true;
        }
    }

    public void append(Message message) {
        messages.add(message);
    }
}
