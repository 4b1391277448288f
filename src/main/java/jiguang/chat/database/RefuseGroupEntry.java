/*
 * Stores one refused group request per row of the refuse_groups table through ActiveAndroid, tied
 * to the owning UserEntry. Rows are built with the full constructor, saved through the inherited
 * Model methods, and found again by getEntry, which matches username, appKey and owner together.
 */
package jiguang.chat.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * A refused group request: who was refused, in which group (id as text).
 */
@Table(name = "refuse_groups", id = "_id")
public class RefuseGroupEntry extends Model {

    /**
     * Cascade: deleting the referenced UserEntry row deletes this row with it.
     */
    @Column(name = "User", onDelete = Column.ForeignKeyAction.CASCADE)
    public UserEntry user;

    @Column(name = "Username")
    public String username;

    @Column(name = "DisplayName")
    public String displayName;

    /**
     * The group id is kept as text, not as a number.
     */
    @Column(name = "GroupId")
    public String groupId;

    @Column(name = "AppKey")
    public String appKey;

    @Column(name = "Avatar")
    public String avatar;

    public RefuseGroupEntry() {
        super();
    }

    public RefuseGroupEntry(UserEntry user, String username, String displayName, String groupId, String appKey,
                            String avatar) {
        super();
        this.user = user;
        this.username = username;
        this.displayName = displayName;
        this.groupId = groupId;
        this.appKey = appKey;
        this.avatar = avatar;
    }

    /** That user's refusal row of username, or null when there is none. */
    public static RefuseGroupEntry getEntry(UserEntry user, String username, String appKey) {
        // executeSingle gives the first matching row or null, so a row that differs in any one of
        // the three columns is not found.
        return new Select().from(RefuseGroupEntry.class)
                .where("Username = ?", username)
                .and("AppKey = ?", appKey)
                .and("User = ?", user)
                .executeSingle();
    }
}
