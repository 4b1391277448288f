package jiguang.chat.entity;

/**
 * What an {@link Event} posted on EventBus tells the chat lists.
 */
public enum EventType {
    createConversation,
    deleteConversation,
    addFriend
}
