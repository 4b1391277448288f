// Stand-in for JMessage IM's cn.jpush.im.android.api.model.UserInfo (the JMessage Android SDK is served
// by no registry). A user as seen by the logged-in user (profile, friend flag, note name). Plain fields and
// a no-argument constructor, as the app also reads users from its backend's JSON.
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.api.BasicCallback;

public class UserInfo {

    public enum Gender {
        unknown, male, female
    }

    public enum Field {
        nickname, birthday, signature, gender, region, address, all
    }

    private long userID;
    private String userName;
    private String appKey;
    private String nickname;
    private String notename;
    private String avatar;
    private String signature;
    private String address;
    private String region;
    private long birthday;
    private Gender gender = Gender.unknown;
    private boolean isFriend;

    public UserInfo() {
    }

    public UserInfo copy() {
        UserInfo c = new UserInfo();
        c.userID = userID;
        c.userName = userName;
        c.appKey = appKey;
        c.nickname = nickname;
        c.notename = notename;
        c.avatar = avatar;
        c.signature = signature;
        c.address = address;
        c.region = region;
        c.birthday = birthday;
        c.gender = gender;
        c.isFriend = isFriend;
        return c;
    }

    /** Takes one profile field (or all with {@link Field#all}) from another UserInfo. */
    public void takeField(Field field, UserInfo from) {
        if (field == Field.nickname || field == Field.all) nickname = from.nickname;
        if (field == Field.birthday || field == Field.all) birthday = from.birthday;
        if (field == Field.signature || field == Field.all) signature = from.signature;
        if (field == Field.gender || field == Field.all) gender = from.gender;
        if (field == Field.region || field == Field.all) region = from.region;
        if (field == Field.address || field == Field.all) address = from.address;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    /** The avatar: an http(s) address or a local file path; null when the user has none. */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The avatar as a local file, or null when it is not a file on this device. */
    public File getAvatarFile() {
        if (avatar == null || avatar.startsWith("http")) return null;
        File file = new File(avatar);
        return file.isFile() ? file : null;
    }

    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        File file = getAvatarFile();
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        LocalImServer.answerBitmap(callback, bitmap);
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /** Whether this user is a friend of the user logged in when this info was read. */
    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    /** Note name, else nickname, else user name. */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(notename)) return notename;
        if (!TextUtils.isEmpty(nickname)) return nickname;
        return userName;
    }

    /** Ends the friendship between the logged-in user and this user; both get contact_deleted. */
    public void removeFromFriendList(BasicCallback callback) {
        LocalImServer.removeFriend(userName, callback);
    }

    @Override
    public String toString() {
        return "UserInfo{userID=" + userID + ", userName=" + userName + ", nickname=" + nickname + "}";
    }
}
