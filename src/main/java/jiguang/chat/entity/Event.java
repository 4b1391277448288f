/*
 * Carries one notice on EventBus: its kind, plus either the conversation involved or a friend id.
 * Event cannot change once built. Callers fill a Builder with setType, setConversation or
 * setFriendId in any order, then call build. Fields left unset come out null, or 0 for friendId.
 */
package jiguang.chat.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * An EventBus message from the app to the chat lists: a conversation created or deleted, a friend
 * added. Built with {@link Builder}.
 */
public class Event {

    private final EventType type;
    private final Conversation conversation;
    /**
     * 0 when the builder never set it, as for conversation events.
     */
    private final long friendId;

    private Event(EventType type, Conversation conversation, long friendId) {
        this.type = type;
        this.conversation = conversation;
        this.friendId = friendId;
    }

    public EventType getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public long getFriendId() {
        return friendId;
    }

    public static class Builder {
        private EventType type;
        private Conversation conversation;
        private long friendId;

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder setFriendId(long friendId) {
            this.friendId = friendId;
            return this;
        }

        /**
         * Each call makes a new Event from the builder's current values, so one builder can be
         * changed and built again.
         */
        public Event build() {
            return new Event(type, conversation, friendId);
        }
    }
}
