package jiguang.chat.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * A request to join a group: an invitation (groupType 0), an application (1) or the user's own
 * application (3). eventJson keeps the approval event so the list can accept or refuse it later;
 * btnState is 0 while pending, 1 accepted, 2 refused, 3 waiting for the owner. groupName holds the
 * group id as text.
 */
@Table(name = "group_applies", id = "_id")
public class GroupApplyEntry extends Model {

    @Column(name = "GroupId")
    public Long groupId;

    @Column(name = "FromUsername")
    public String fromUsername;

    @Column(name = "ToUsername")
    public String toUsername;

    @Column(name = "AppKey")
    public String appKey;

    @Column(name = "Avatar")
    public String avatar;

    @Column(name = "FromDisplayName")
    public String fromDisplayName;

    @Column(name = "ToDisplayName")
    public String toDisplayName;

    @Column(name = "Reason")
    public String reason;

    @Column(name = "State")
    public String state;

    @Column(name = "EventJson")
    public String eventJson;

    @Column(name = "GroupName")
    public String groupName;

    @Column(name = "User", onDelete = Column.ForeignKeyAction.CASCADE)
    public UserEntry user;

    @Column(name = "BtnState")
    public int btnState;

    @Column(name = "GroupType")
    public int groupType;

    public GroupApplyEntry() {
        super();
    }

    public GroupApplyEntry(Long groupId, String fromUsername, String toUsername, String appKey, String avatar,
                           String fromDisplayName, String toDisplayName, String reason, String state,
                           String eventJson, String groupName, UserEntry user, int btnState, int groupType) {
        super();
        this.groupId = groupId;
        this.fromUsername = fromUsername;
        this.toUsername = toUsername;
        this.appKey = appKey;
        this.avatar = avatar;
        this.fromDisplayName = fromDisplayName;
        this.toDisplayName = toDisplayName;
        this.reason = reason;
        this.state = state;
        this.eventJson = eventJson;
        this.groupName = groupName;
        this.user = user;
        this.btnState = btnState;
        this.groupType = groupType;
    }

    /** That user's row for toUsername's request to group groupId, or null when there is none. */
    public static GroupApplyEntry getEntry(UserEntry user, String toUsername, String appKey, long groupId) {
        return new Select().from(GroupApplyEntry.class)
                .where("ToUsername = ?", toUsername)
                .and("AppKey = ?", appKey)
                .and("GroupId = ?", groupId)
                .and("User = ?", user)
                .executeSingle();
    }

    @Override
    public String toString() {
        return "GroupApplyEntry{groupId=" + groupId + ", from=" + fromUsername + ", to=" + toUsername
                + ", reason=" + reason + ", state=" + state + ", btnState=" + btnState + ", groupType=" + groupType
                + "}";
    }
}
