package jiguang.chat.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * A friend invitation, sent or received, with its state (a {@link jiguang.chat.entity.FriendInvitation}
 * value) and the reason given. One row per user and invited person.
 */
@Table(name = "friend_recommends", id = "_id")
public class FriendRecommendEntry extends Model {

    @Column(name = "Uid")
    public Long uid;

    @Column(name = "Username")
    public String username;

    @Column(name = "NoteName")
    public String noteName;

    @Column(name = "NickName")
    public String nickName;

    @Column(name = "AppKey")
    public String appKey;

    @Column(name = "Avatar")
    public String avatar;

    @Column(name = "DisplayName")
    public String displayName;

    @Column(name = "Reason")
    public String reason;

    @Column(name = "State")
    public String state;

    @Column(name = "User", onDelete = Column.ForeignKeyAction.CASCADE)
    public UserEntry user;

    /** 0 while the list shows the accept button; other values as the list screen sets them. */
    @Column(name = "BtnState")
    public int btnState;

    public FriendRecommendEntry() {
        super();
    }

    public FriendRecommendEntry(Long uid, String username, String noteName, String nickName, String appKey,
                                String avatar, String displayName, String reason, String state, UserEntry user,
                                int btnState) {
        super();
        this.uid = uid;
        this.username = username;
        this.noteName = noteName;
        this.nickName = nickName;
        this.appKey = appKey;
        this.avatar = avatar;
        this.displayName = displayName;
        this.reason = reason;
        this.state = state;
        this.user = user;
        this.btnState = btnState;
    }

    /** That user's invitation row with username, or null when there is none. */
    public static FriendRecommendEntry getEntry(UserEntry user, String username, String appKey) {
        return new Select().from(FriendRecommendEntry.class)
                .where("Username = ?", username)
                .and("AppKey = ?", appKey)
                .and("User = ?", user)
                .executeSingle();
    }
}
