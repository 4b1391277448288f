// Stand-in for JMessage IM's cn.jpush.im.android.api.model.Message (the JMessage Android SDK is served
// by no registry). One message in a conversation, as held by one user (sent or received).
package cn.jpush.im.android.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public class Message {

    private final int id;
    private final Conversation conversation;
    private final String fromUsername;
    private final MessageContent content;
    private final long createTime;
    private final MessageDirect direct;
    private MessageStatus status;
    private BasicCallback onSendComplete;

    public Message(int id, Conversation conversation, String fromUsername, MessageContent content,
                   long createTime, MessageDirect direct, MessageStatus status) {
        this.id = id;
        this.conversation = conversation;
        this.fromUsername = fromUsername;
        this.content = content;
        this.createTime = createTime;
        this.direct = direct;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public ConversationType getTargetType() {
        return conversation.getType();
    }

    /** The conversation's target: a UserInfo, GroupInfo or ChatRoomInfo. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public String getTargetID() {
        return conversation.getTargetId();
    }

    public String getTargetAppKey() {
        return conversation.getTargetAppKey();
    }

    public UserInfo getFromUser() {
        return LocalImServer.userFor(fromUsername, conversation.getOwner());
    }

    public String getFromID() {
        return fromUsername;
    }

    public long getCreateTime() {
        return createTime;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /** Called once the message has been sent (or has failed). */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendComplete = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendComplete;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("msg_id", id);
            json.put("msg_type", getContentType().name());
            json.put("target_type", getTargetType().name());
            json.put("target_id", getTargetID());
            json.put("from_id", fromUsername);
            json.put("create_time", createTime);
            json.put("direct", direct.name());
            json.put("status", status.name());
            json.put("content", new JSONObject(content.toJson()));
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public String toString() {
        return toJson();
    }
}
