package jiguang.chat.application;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.model.Message;
import jiguang.chat.model.GroupAddModel;

/**
 * The chat module's state for the life of the process.
 */
public class JGApplication {

    /** User names whose friend invitation was already counted, so a repeated event is not counted twice. */
    public static List<String> forAddFriend = new ArrayList<>();

    /** Group requests (applicant, group) already counted. */
    public static List<GroupAddModel> forAddIntoGroup = new ArrayList<>();

    /** The messages the forward screen sends on. */
    public static List<Message> forwardMsg = new ArrayList<>();
}
