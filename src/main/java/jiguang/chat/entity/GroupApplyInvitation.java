package jiguang.chat.entity;

/**
 * State of a group request as stored in {@link jiguang.chat.database.GroupApplyEntry#state}:
 * INVITING = sent by me, INVITED = received.
 */
public enum GroupApplyInvitation {
    INVITING("inviting"),
    INVITED("invited");

    private final String value;

    GroupApplyInvitation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
