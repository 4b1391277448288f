// Stand-in for JMessage IM's cn.jpush.im.android.api.model.GroupInfo (the JMessage Android SDK is served
// by no registry). A group (the app's clubs and task parties) with its owner and members.
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class GroupInfo {

    private long groupID;
    private String groupName;
    private String groupDescription;
    private String groupOwner;
    private String avatar;
    private List<UserInfo> groupMembers = new ArrayList<>();

    public GroupInfo() {
    }

    public GroupInfo(long groupID, String groupName, String groupDescription, String groupOwner, String avatar,
                     List<UserInfo> groupMembers) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
        this.groupOwner = groupOwner;
        this.avatar = avatar;
        this.groupMembers = groupMembers;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    /** User name of the group's owner. */
    public String getGroupOwner() {
        return groupOwner;
    }

    public String getAvatar() {
        return avatar;
    }

    public File getAvatarFile() {
        if (avatar == null || avatar.startsWith("http")) return null;
        File file = new File(avatar);
        return file.isFile() ? file : null;
    }

    /**
     * Only a local file path is decoded here, so an http avatar or a path that is not a file gives
     * the callback a null bitmap; the JMessage SDK instead downloads an avatar it does not yet
     * hold from its server.
     */
    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        File file = getAvatarFile();
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        LocalImServer.answerBitmap(callback, bitmap);
    }

    /** The members when this info was read, as a list the caller may change. */
    public List<UserInfo> getGroupMembers() {
        return groupMembers;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("groupID", groupID);
            json.put("groupName", groupName);
            json.put("groupDescription", groupDescription);
            json.put("groupOwner", groupOwner);
            json.put("avatar", avatar);
            JSONArray members = new JSONArray();
            for (UserInfo member : groupMembers) members.put(member.getUserName());
            json.put("groupMembers", members);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public String toString() {
        return "GroupInfo{groupID=" + groupID + ", groupName=" + groupName + ", groupOwner=" + groupOwner
                + ", members=" + groupMembers.size() + "}";
    }
}
