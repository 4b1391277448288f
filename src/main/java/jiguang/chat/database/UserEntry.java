package jiguang.chat.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * The local row of an IM account that logged in on this device. The friend, invitation and group
 * request rows below belong to one of these.
 */
@Table(name = "users", id = "_id")
public class UserEntry extends Model {

    @Column(name = "Username")
    public String username;

    @Column(name = "AppKey")
    public String appKey;

    public UserEntry() {
        super();
    }

    public UserEntry(String username, String appKey) {
        super();
        this.username = username;
        this.appKey = appKey;
    }

    /** The row of that account, or null when it never logged in here. */
    public static UserEntry getUser(String username, String appKey) {
        return new Select().from(UserEntry.class)
                .where("Username = ?", username)
                .and("AppKey = ?", appKey)
                .executeSingle();
    }
}
