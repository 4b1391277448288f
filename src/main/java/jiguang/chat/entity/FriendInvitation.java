package jiguang.chat.entity;

/**
 * State of a friend invitation as stored in {@link jiguang.chat.database.FriendRecommendEntry#state}:
 * INVITING = sent by me, INVITED = received, ACCEPTED = the other side accepted, BE_REFUSED = the
 * other side declined.
 */
public enum FriendInvitation {
    INVITING("inviting"),
    INVITED("invited"),
    ACCEPTED("accepted"),
    BE_REFUSED("be_refused");

    private final String value;

    FriendInvitation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
