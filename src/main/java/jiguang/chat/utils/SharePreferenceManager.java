package jiguang.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat module's cached values (login name and password, avatar path, the new friend and group
 * request counts) in one preferences file, opened by {@link #init}.
 */
public class SharePreferenceManager {

    private static final String KEY_CACHED_USERNAME = "jchat_cached_username";
    private static final String KEY_CACHED_PSW = "jchat_cached_psw";
    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";
    private static final String KEY_CACHED_NEW_FRIEND = "jchat_cached_new_friend";
    private static final String KEY_CACHED_NEW_GROUP = "jchat_cached_new_group";
    private static final String KEY_ITEM = "item";

    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setCachedUsername(String username) {
        sp.edit().putString(KEY_CACHED_USERNAME, username).apply();
    }

    public static void setCachedPsw(String psw) {
        sp.edit().putString(KEY_CACHED_PSW, psw).apply();
    }

    public static void setCachedAvatarPath(String path) {
        sp.edit().putString(KEY_CACHED_AVATAR_PATH, path).apply();
    }

    public static int getCachedNewFriendNum() {
        return sp.getInt(KEY_CACHED_NEW_FRIEND, 0);
    }

    public static void setCachedNewFriendNum(int num) {
        sp.edit().putInt(KEY_CACHED_NEW_FRIEND, num).apply();
    }

    public static int getCachedNewGroupNum() {
        return sp.getInt(KEY_CACHED_NEW_GROUP, 0);
    }

    public static void setCachedNewGroupNum(int num) {
        sp.edit().putInt(KEY_CACHED_NEW_GROUP, num).apply();
    }

    /** The id of the friend item last acted on (0 when none). */
    public static long getItem() {
        return sp.getLong(KEY_ITEM, 0);
    }
}
