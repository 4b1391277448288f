/*
 * Stores friend records in the ActiveAndroid table "friends". Each row is tied to the owning
 * UserEntry, so several logged-in accounts can keep separate friend lists on one device. getFriend
 * looks up a single row by name, app key and owner. It returns null when there is no match.
 */
package jiguang.chat.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * A friend of the logged-in user, kept with the index letter the contact list sorts by.
 */
@Table(name = "friends", id = "_id")
public class FriendEntry extends Model {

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

    @Column(name = "Letter")
    public String letter;

    /**
     * Declared with cascade on delete, so removing the owning UserEntry row also removes its
     * friend rows.
     */
    @Column(name = "User", onDelete = Column.ForeignKeyAction.CASCADE)
    public UserEntry user;

    /**
     * ActiveAndroid builds rows read from queries through this no-argument constructor.
     */
    public FriendEntry() {
        super();
    }

    public FriendEntry(Long uid, String username, String noteName, String nickName, String appKey, String avatar,
                       String displayName, String letter, UserEntry user) {
        super();
        this.uid = uid;
        this.username = username;
        this.noteName = noteName;
        this.nickName = nickName;
        this.appKey = appKey;
        this.avatar = avatar;
        this.displayName = displayName;
        this.letter = letter;
        this.user = user;
    }

    /** That user's friend row named username, or null when they are not friends here. */
    public static FriendEntry getFriend(UserEntry user, String username, String appKey) {
        // All three conditions must match. The same user name under another app key or another
        // owner is a different row. executeSingle returns one row, or null when none matches.
        return new Select().from(FriendEntry.class)
                .where("Username = ?", username)
                .and("AppKey = ?", appKey)
                .and("User = ?", user)
                .executeSingle();
    }
}
