// Part of the stand-in for the JMessage IM SDK (cn.jpush.im.android.api; served by no registry): the IM
// server and the client's local store in one, in memory for the process. It keeps users (registered by the
// server side; a login of another name or with another password is refused), friends and friend
// invitations, groups with members and join requests, chat rooms (the users who opened one), each user's
// conversations with their messages and unread counts, and delivers events to the receivers registered
// with JMessageClient.registerEventReceiver: at once when they are for the logged-in user, else at that
// user's next login. Callbacks run on the main thread. registerUser and createGroup are the server side the
// app's backend uses (its sign-up registers the IM user, its clubs and tasks own an IM group).
package cn.jpush.im.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Unlike the JMessage service, which keeps accounts, groups and messages on its servers, all state
 * here lives in static fields of this process and is lost when the process ends or reset is
 * called; each result comes from this process, with no network involved.
 */
public final class LocalImServer {

    public static final int OK = 0;
    public static final int NOT_LOGGED_IN = 871300;
    public static final int WRONG_PASSWORD = 801004;
    public static final int USER_NOT_EXIST = 898002;
    public static final int GROUP_NOT_EXIST = 898008;
    public static final int NO_PERMISSION = 899011;
    public static final int NOT_A_MEMBER = 856002;
    public static final int ALREADY_A_MEMBER = 856001;
    public static final int APPLY_PENDING = 856003;
    public static final int ALREADY_FRIEND = 805002;
    public static final int NOT_A_FRIEND = 805003;
    public static final int NO_INVITATION = 805001;
    public static final int SELF = 871317;
    public static final int NO_AVATAR = 871310;
    public static final int SEND_FAILED = 871312;

    private static final String TAG = "LocalImServer";

    private static final class Group {
        long gid;
        String name;
        String description;
        String owner;
        String avatar;
        final Set<String> members = new LinkedHashSet<>();
        /** Applicants and invitees waiting for the owner, each with its approval event. */
        final Map<String, GroupApprovalEvent> waiting = new LinkedHashMap<>();
    }

    private static String appKey = "";
    private static final Map<String, UserInfo> users = new LinkedHashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    /** invitee -> (inviter -> reason) */
    private static final Map<String, Map<String, String>> invitations = new HashMap<>();
    private static final Map<Long, Group> groups = new LinkedHashMap<>();
    /** owner -> (type:target -> conversation) */
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    /** user -> events kept until the user logs in */
    private static final Map<String, List<Object>> pendingEvents = new HashMap<>();
    private static final List<Object> receivers = new ArrayList<>();
    private static String current;
    private static long nextUserId = 10001;
    private static long nextEventId = 1;
    private static int nextMessageId = 1;

    private LocalImServer() {
    }

    // ---- server side, for the app's backend ----

    /**
     * Registers a user, or updates the password (when not null), nickname and avatar of an existing one.
     * A numeric user name (the backend's account id) is also the user's userID.
     */
    public static synchronized void registerUser(String username, String password, String nickname, String avatar) {
        registerUser(username, password, nickname, avatar, null);
    }

    /** The same, with the user's gender (when not null). */
    public static synchronized void registerUser(String username, String password, String nickname, String avatar,
                                                 UserInfo.Gender gender) {
        UserInfo user = users.get(username);
        if (user == null) {
            user = newUser(username);
        }
        // the backend's account is the IM account's owner: the password it hands the app is the one
        if (password != null) passwords.put(username, password);
        if (nickname != null) user.setNickname(nickname);
        if (avatar != null) user.setAvatar(avatar);
        if (gender != null) user.setGender(gender);
    }

    /**
     * Creates the group with that id (the backend's pushId of a club or task), owned by that user, who
     * becomes its first member; an existing group of that id only takes the new name, description and avatar.
     */
    public static synchronized void createGroup(long gid, String ownerUsername, String name, String description,
                                                String avatar) {
        Group group = groups.get(gid);
        if (group != null) {
            group.name = name;
            group.description = description;
            group.avatar = avatar;
            return;
        }
        group = new Group();
        group.gid = gid;
        group.name = name;
        group.description = description;
        group.owner = ownerUsername;
        group.avatar = avatar;
        group.members.add(ownerUsername);
        groups.put(group.gid, group);
    }

    /** Adds a user to a group, or takes one out, as the JMessage server API does for the backend. */
    public static synchronized void setGroupMember(long gid, String username, boolean member) {
        Group group = groups.get(gid);
        if (group != null && member) group.members.add(username);
        else if (group != null && !username.equals(group.owner)) group.members.remove(username);
    }

    /** A group's members by username (none when it doesn't exist), as the JMessage server API lists them. */
    public static synchronized List<String> groupMembers(long gid) {
        Group group = groups.get(gid);
        return group == null ? new ArrayList<>() : new ArrayList<>(group.members);
    }

    /** Dissolves a group, as the JMessage server API does for the backend. */
    public static synchronized void deleteGroup(long gid) {
        groups.remove(gid);
    }

    /** Sends a message from that user to a user, group or chat room, as the JMessage server API would. */
    public static void sendAs(String from, ConversationType type, String target, MessageContent content) {
        Message message;
        synchronized (LocalImServer.class) {
            message = createSendMessage(conversationOf(from, type, target, true), content);
        }
        sendMessage(message);
    }

    /** Forgets users, groups, conversations and waiting events (the app's event receivers stay registered). */
    public static synchronized void reset() {
        users.clear();
        passwords.clear();
        friends.clear();
        invitations.clear();
        groups.clear();
        conversations.clear();
        pendingEvents.clear();
        current = null;
    }

    /** That user logged in on another device: this one, if logged in as that user, is signed out (user_logout). */
    public static void loginElsewhere(String username) {
        UserInfo me;
        synchronized (LocalImServer.class) {
            if (!username.equals(current)) return;
            me = userFor(current, current);
        }
        dispatch(new cn.jpush.im.android.api.event.LoginStateChangeEvent(
                cn.jpush.im.android.api.event.LoginStateChangeEvent.Reason.user_logout, me));
    }

    // ---- client ----

    static synchronized void init(Context context) {
        appKey = context.getPackageName();
    }

    static synchronized String appKey() {
        return appKey;
    }

    static synchronized String currentUser() {
        return current;
    }

    private static UserInfo newUser(String username) {
        UserInfo user = new UserInfo();
        // A numeric name such as "10042" becomes userID 10042, and any other name takes the
        // counter, starting at 10001, whereas the JMessage service assigns user ids itself.
        user.setUserID(username.matches("[1-9][0-9]{0,17}") ? Long.parseLong(username) : nextUserId++);
        user.setUserName(username);
        user.setAppKey(appKey);
        users.put(username, user);
        return user;
    }

    /** A copy of that user as the viewer sees it (friend flag), or null. */
    public static synchronized UserInfo userFor(String username, String viewer) {
        UserInfo user = users.get(username);
        if (user == null) return null;
        UserInfo copy = user.copy();
        copy.setFriend(viewer != null && friendsOf(viewer).contains(username));
        return copy;
    }

    /** How many friends that user has (the backend's friendsCount). */
    public static synchronized int friendCount(String username) {
        return friendsOf(username).size();
    }

    private static Set<String> friendsOf(String username) {
        Set<String> set = friends.get(username);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(username, set);
        }
        return set;
    }

    static void login(String username, String password, BasicCallback callback) {
        List<Object> waiting;
        synchronized (LocalImServer.class) {
            if (username == null || !users.containsKey(username)) {
                answer(callback, USER_NOT_EXIST, message(USER_NOT_EXIST));
                return;
            }
            if (password == null || !password.equals(passwords.get(username))) {
                answer(callback, WRONG_PASSWORD, message(WRONG_PASSWORD));
                return;
            }
            current = username;
            waiting = pendingEvents.remove(username);
        }
        answer(callback, OK, "login success");
        if (waiting != null) {
            for (Object event : waiting) dispatch(event);
        }
    }

    static synchronized void logout() {
        current = null;
    }

    static synchronized UserInfo myInfo() {
        return current == null ? null : userFor(current, current);
    }

    static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        synchronized (LocalImServer.class) {
            if (current == null) {
                answer(callback, NOT_LOGGED_IN, "not logged in");
                return;
            }
            users.get(current).takeField(field, info);
        }
        answer(callback, OK, "ok");
    }

    public static void getUserInfo(String username, GetUserInfoCallback callback) {
        UserInfo info;
        synchronized (LocalImServer.class) {
            info = userFor(username, current);
        }
        if (callback == null) return;
        if (info == null) {
            onMain(() -> callback.gotResult(USER_NOT_EXIST, "user not exist", null));
        } else {
            onMain(() -> callback.gotResult(OK, "ok", info));
        }
    }

    public static void getUserInfoList(List<String> usernames, GetUserInfoListCallback callback) {
        List<UserInfo> list = new ArrayList<>();
        synchronized (LocalImServer.class) {
            for (String name : usernames) {
                UserInfo info = userFor(name, current);
                if (info != null) list.add(info);
            }
        }
        if (callback == null) return;
        if (list.size() < usernames.size()) {
            onMain(() -> callback.gotResult(USER_NOT_EXIST, "user not exist", list));
        } else {
            onMain(() -> callback.gotResult(OK, "ok", list));
        }
    }

    public static void answerBitmap(GetAvatarBitmapCallback callback, Bitmap bitmap) {
        if (callback == null) return;
        if (bitmap == null) {
            onMain(() -> callback.gotResult(NO_AVATAR, "no avatar", null));
        } else {
            onMain(() -> callback.gotResult(OK, "ok", bitmap));
        }
    }

    // ---- friends ----

    static void getFriendList(GetUserInfoListCallback callback) {
        List<UserInfo> list = new ArrayList<>();
        synchronized (LocalImServer.class) {
            if (current == null) {
                onMain(() -> callback.gotResult(NOT_LOGGED_IN, "not logged in", list));
                return;
            }
            for (String name : friendsOf(current)) list.add(userFor(name, current));
        }
        onMain(() -> callback.gotResult(OK, "ok", list));
    }

    static void sendInvitation(String target, String reason, BasicCallback callback) {
        String from;
        synchronized (LocalImServer.class) {
            from = current;
            int code = from == null ? NOT_LOGGED_IN
                    : !users.containsKey(target) ? USER_NOT_EXIST
                    : from.equals(target) ? SELF
                    : friendsOf(from).contains(target) ? ALREADY_FRIEND : OK;
            if (code != OK) {
                answer(callback, code, message(code));
                return;
            }
            Map<String, String> toTarget = invitations.get(target);
            if (toTarget == null) {
                toTarget = new LinkedHashMap<>();
                invitations.put(target, toTarget);
            }
            toTarget.put(from, reason);
        }
        answer(callback, OK, "ok");
        deliver(target, new ContactNotifyEvent(ContactNotifyEvent.Type.invite_received, reason, from, appKey()), true);
    }

    static void answerInvitation(String inviter, boolean accept, String reason, BasicCallback callback) {
        String me;
        synchronized (LocalImServer.class) {
            me = current;
            Map<String, String> toMe = me == null ? null : invitations.get(me);
            if (me == null) {
                answer(callback, NOT_LOGGED_IN, message(NOT_LOGGED_IN));
                return;
            }
            if (toMe == null || !toMe.containsKey(inviter)) {
                answer(callback, NO_INVITATION, message(NO_INVITATION));
                return;
            }
            toMe.remove(inviter);
            if (accept) {
                friendsOf(me).add(inviter);
                friendsOf(inviter).add(me);
            }
        }
        answer(callback, OK, "ok");
        ContactNotifyEvent.Type type = accept ? ContactNotifyEvent.Type.invite_accepted
                : ContactNotifyEvent.Type.invite_declined;
        deliver(inviter, new ContactNotifyEvent(type, reason, me, appKey()), true);
    }

    public static void removeFriend(String username, BasicCallback callback) {
        String me;
        synchronized (LocalImServer.class) {
            me = current;
            if (me == null || !friendsOf(me).contains(username)) {
                int code = me == null ? NOT_LOGGED_IN : NOT_A_FRIEND;
                answer(callback, code, message(code));
                return;
            }
            friendsOf(me).remove(username);
            friendsOf(username).remove(me);
        }
        answer(callback, OK, "ok");
        deliver(username, new ContactNotifyEvent(ContactNotifyEvent.Type.contact_deleted, null, me, appKey()), true);
    }

    // ---- groups ----

    private static GroupInfo groupInfo(Group group) {
        List<UserInfo> members = new ArrayList<>();
        for (String name : group.members) {
            UserInfo info = userFor(name, current);
            if (info != null) members.add(info);
        }
        return new GroupInfo(group.gid, group.name, group.description, group.owner, group.avatar, members);
    }

    static void getGroupIDList(GetGroupIDListCallback callback) {
        List<Long> ids = new ArrayList<>();
        synchronized (LocalImServer.class) {
            if (current == null) {
                onMain(() -> callback.gotResult(NOT_LOGGED_IN, message(NOT_LOGGED_IN), ids));
                return;
            }
            for (Group group : groups.values()) if (group.members.contains(current)) ids.add(group.gid);
        }
        onMain(() -> callback.gotResult(OK, "ok", ids));
    }

    static void getGroupInfo(long gid, GetGroupInfoCallback callback) {
        GroupInfo info;
        synchronized (LocalImServer.class) {
            Group group = groups.get(gid);
            info = group == null ? null : groupInfo(group);
        }
        if (info == null) {
            onMain(() -> callback.gotResult(GROUP_NOT_EXIST, message(GROUP_NOT_EXIST), null));
        } else {
            onMain(() -> callback.gotResult(OK, "ok", info));
        }
    }

    static void getGroupMembers(long gid, RequestCallback<List<GroupMemberInfo>> callback) {
        List<GroupMemberInfo> list = new ArrayList<>();
        synchronized (LocalImServer.class) {
            Group group = groups.get(gid);
            if (group == null) {
                onMain(() -> callback.gotResult(GROUP_NOT_EXIST, message(GROUP_NOT_EXIST), list));
                return;
            }
            for (String name : group.members) {
                UserInfo info = userFor(name, current);
                if (info != null) list.add(new GroupMemberInfo(info, name.equals(group.owner)));
            }
        }
        onMain(() -> callback.gotResult(OK, "ok", list));
    }

    /**
     * The owner adds users at once; another member's invitation waits for the owner, who gets a
     * GroupApprovalEvent of type invited_into_group.
     */
    static void addGroupMembers(long gid, List<String> usernames, BasicCallback callback) {
        GroupApprovalEvent approval = null;
        String owner;
        synchronized (LocalImServer.class) {
            Group group = groups.get(gid);
            int code = current == null ? NOT_LOGGED_IN : group == null ? GROUP_NOT_EXIST
                    : !group.members.contains(current) ? NOT_A_MEMBER : OK;
            if (code == OK) {
                for (String name : usernames) if (!users.containsKey(name)) code = USER_NOT_EXIST;
            }
            if (code != OK) {
                answer(callback, code, message(code));
                return;
            }
            owner = group.owner;
            if (current.equals(group.owner)) {
                group.members.addAll(usernames);
            } else {
                List<String> invitees = new ArrayList<>();
                for (String name : usernames) if (!group.members.contains(name)) invitees.add(name);
                approval = new GroupApprovalEvent(nextEventId++, gid, GroupApprovalEvent.Type.invited_into_group,
                        null, current, appKey, invitees);
                for (String name : invitees) group.waiting.put(name, approval);
            }
        }
        answer(callback, OK, "ok");
        if (approval != null) deliver(owner, approval, true);
    }

    /** Only the owner removes members. */
    static void removeGroupMembers(long gid, List<String> usernames, BasicCallback callback) {
        synchronized (LocalImServer.class) {
            Group group = groups.get(gid);
            int code = current == null ? NOT_LOGGED_IN : group == null ? GROUP_NOT_EXIST
                    : !current.equals(group.owner) ? NO_PERMISSION : OK;
            if (code != OK) {
                answer(callback, code, message(code));
                return;
            }
            for (String name : usernames) if (!name.equals(group.owner)) group.members.remove(name);
        }
        answer(callback, OK, "ok");
    }

    /** Leaves the group; an owner who leaves hands it to the next member, the last one to leave ends it. */
    static void exitGroup(long gid, BasicCallback callback) {
        synchronized (LocalImServer.class) {
            Group group = groups.get(gid);
            int code = current == null ? NOT_LOGGED_IN : group == null ? GROUP_NOT_EXIST
                    : !group.members.contains(current) ? NOT_A_MEMBER : OK;
            if (code != OK) {
                answer(callback, code, message(code));
                return;
            }
            group.members.remove(current);
            if (group.members.isEmpty()) {
                groups.remove(gid);
            } else if (current.equals(group.owner)) {
                group.owner = group.members.iterator().next();
            }
        }
        answer(callback, OK, "ok");
    }

    /** Asks to join; the owner gets a GroupApprovalEvent of type apply_join_group. */
    static void applyJoinGroup(long gid, String reason, BasicCallback callback) {
        GroupApprovalEvent approval;
        String owner;
        synchronized (LocalImServer.class) {
            Group group = groups.get(gid);
            int code = current == null ? NOT_LOGGED_IN : group == null ? GROUP_NOT_EXIST
                    : group.members.contains(current) ? ALREADY_A_MEMBER
                    : group.waiting.containsKey(current) ? APPLY_PENDING : OK;
            if (code != OK) {
                answer(callback, code, message(code));
                return;
            }
            owner = group.owner;
            approval = new GroupApprovalEvent(nextEventId++, gid, GroupApprovalEvent.Type.apply_join_group, reason,
                    current, appKey, Collections.singletonList(current));
            group.waiting.put(current, approval);
        }
        answer(callback, OK, "ok");
        deliver(owner, approval, true);
    }

    public static void answerApproval(GroupApprovalEvent event, String username, boolean accept, String reason,
                                      BasicCallback callback) {
        GroupApprovalRefuseEvent refused = null;
        synchronized (LocalImServer.class) {
            Group group = groups.get(event.getGid());
            int code = current == null ? NOT_LOGGED_IN : group == null ? GROUP_NOT_EXIST
                    : !current.equals(group.owner) ? NO_PERMISSION
                    : !group.waiting.containsKey(username) ? NO_INVITATION : OK;
            if (code != OK) {
                answer(callback, code, message(code));
                return;
            }
            group.waiting.remove(username);
            if (accept) {
                group.members.add(username);
            } else {
                refused = new GroupApprovalRefuseEvent(group.gid, reason, current,
                        Collections.singletonList(username));
            }
        }
        answer(callback, OK, "ok");
        if (refused != null) deliver(event.getFromUsername(), refused, true);
    }

    // ---- conversations and messages ----

    private static Map<String, Conversation> conversationsOf(String owner) {
        Map<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private static Conversation conversationOf(String owner, ConversationType type, String target, boolean create) {
        Map<String, Conversation> map = conversationsOf(owner);
        String key = type.name() + ":" + target;
        Conversation conversation = map.get(key);
        if (conversation == null && create) {
            conversation = new Conversation(owner, type, target, appKey);
            map.put(key, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversation with that target; null when logged out or (unless create) absent. */
    public static synchronized Conversation conversation(ConversationType type, String target, boolean create) {
        if (current == null || target == null) return null;
        return conversationOf(current, type, target, create);
    }

    static synchronized boolean deleteConversation(ConversationType type, String target) {
        if (current == null) return false;
        return conversationsOf(current).remove(type.name() + ":" + target) != null;
    }

    /** The logged-in user's conversations, the one with the latest message first. */
    static synchronized List<Conversation> conversationList() {
        List<Conversation> list = new ArrayList<>();
        if (current == null) return list;
        list.addAll(conversationsOf(current).values());
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    static synchronized int allUnreadCount() {
        int count = 0;
        if (current == null) return 0;
        for (Conversation conversation : conversationsOf(current).values()) count += conversation.getUnReadMsgCnt();
        return count;
    }

    public static synchronized Object targetInfo(Conversation conversation) {
        switch (conversation.getType()) {
            case single:
                return userFor(conversation.getTargetId(), conversation.getOwner());
            case group: {
                Group group = groups.get(Long.parseLong(conversation.getTargetId()));
                return group == null ? null : groupInfo(group);
            }
            default:
                return new ChatRoomInfo(Long.parseLong(conversation.getTargetId()), conversation.getTargetId());
        }
    }

    public static synchronized Message createSendMessage(Conversation conversation, MessageContent content) {
        Message message = new Message(nextMessageId++, conversation, conversation.getOwner(), content,
                System.currentTimeMillis(), MessageDirect.send, MessageStatus.created);
        conversation.append(message);
        return message;
    }

    /**
     * Sends a message made by createSendMessage: each recipient (the target user, the group's other
     * members, or the others who opened the chat room) gets a copy in its own conversation, counted
     * unread, and a MessageEvent when logged in.
     */
    static void sendMessage(Message message) {
        List<Message> received = new ArrayList<>();
        int code;
        synchronized (LocalImServer.class) {
            Conversation conversation = message.getConversation();
            String from = conversation.getOwner();
            List<String> recipients = new ArrayList<>();
            ConversationType type = conversation.getType();
            code = OK;
            if (type == ConversationType.single) {
                if (users.containsKey(conversation.getTargetId())) recipients.add(conversation.getTargetId());
                else code = USER_NOT_EXIST;
            } else if (type == ConversationType.group) {
                Group group = groups.get(Long.parseLong(conversation.getTargetId()));
                if (group == null) code = GROUP_NOT_EXIST;
                else if (!group.members.contains(from)) code = NOT_A_MEMBER;
                else for (String member : group.members) if (!member.equals(from)) recipients.add(member);
            } else {
                // No entering is needed here: a chat room's recipients are the other users who
                // already hold a conversation with that room, made by conversation(..., true) or
                // by an earlier message, whereas the JMessage SDK sends only to users who entered
                // the room.
                for (Map.Entry<String, Map<String, Conversation>> e : conversations.entrySet())
                    if (!e.getKey().equals(from) && e.getValue().containsKey(type.name() + ":" + conversation.getTargetId()))
                        recipients.add(e.getKey());
            }
            message.setStatus(code == OK ? MessageStatus.send_success : MessageStatus.send_fail);
            for (String to : recipients) {
                String target = type == ConversationType.single ? from : conversation.getTargetId();
                Conversation theirs = conversationOf(to, type, target, true);
                Message copy = new Message(nextMessageId++, theirs, from, message.getContent(),
                        message.getCreateTime(), MessageDirect.receive, MessageStatus.receive_success);
                theirs.append(copy);
                theirs.addUnread();
                received.add(copy);
            }
        }
        BasicCallback callback = message.getOnSendCompleteCallback();
        answer(callback, code, code == OK ? "ok" : message(code));
        for (Message copy : received) {
            // keep is false, so a recipient who is not logged in gets the stored copy and its
            // unread count but never a MessageEvent for it, unlike the JMessage SDK, which reports
            // such messages at login with an OfflineMessageEvent.
            deliver(copy.getConversation().getOwner(), new MessageEvent(copy), false);
        }
    }

    // ---- events and callbacks ----

    static synchronized void register(Object receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    static synchronized void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    /** Delivers now when that user is logged in; otherwise keeps it for the user's next login (if keep). */
    private static void deliver(String username, Object event, boolean keep) {
        synchronized (LocalImServer.class) {
            if (!username.equals(current)) {
                if (keep) {
                    List<Object> list = pendingEvents.get(username);
                    if (list == null) {
                        list = new ArrayList<>();
                        pendingEvents.put(username, list);
                    }
                    list.add(event);
                }
                return;
            }
        }
        dispatch(event);
    }

    /**
     * Calls each registered receiver's public onEvent / onEventMainThread / onEventBackgroundThread /
     * onEventAsync method whose one parameter takes this event: onEventMainThread on the main thread, the
     * others on the calling thread.
     */
    static void dispatch(Object event) {
        List<Object> targets;
        synchronized (LocalImServer.class) {
            targets = new ArrayList<>(receivers);
        }
        for (Object receiver : targets) {
            for (Method method : receiver.getClass().getMethods()) {
                String name = method.getName();
                if (!name.startsWith("onEvent") || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    continue;
                }
                Runnable call = () -> {
                    try {
                        method.invoke(receiver, event);
                    } catch (InvocationTargetException e) {
                        Log.e(TAG, "event receiver failed", e.getCause());
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "event receiver not accessible", e);
                    }
                };
                // onEventBackgroundThread and onEventAsync run on the calling thread here, which
                // may be the main thread, whereas the JMessage SDK, like EventBus, runs them off
                // the main thread.
                if (name.equals("onEventMainThread")) onMain(call);
                else if (name.equals("onEvent") || name.equals("onEventBackgroundThread") || name.equals("onEventAsync")) call.run();
            }
        }
    }

    static void answer(BasicCallback callback, int code, String message) {
        if (callback != null) onMain(() -> callback.gotResult(code, message));
    }

    /** Runs at once on the main thread, else posts to it. */
    static void onMain(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    private static String message(int code) {
        switch (code) {
            case NOT_LOGGED_IN: return "not logged in";
            case WRONG_PASSWORD: return "invalid password";
            case USER_NOT_EXIST: return "user not exist";
            case GROUP_NOT_EXIST: return "group not exist";
            case NO_PERMISSION: return "no permission";
            case NOT_A_MEMBER: return "not a member of the group";
            case ALREADY_A_MEMBER: return "already a member of the group";
            case APPLY_PENDING: return "application already sent";
            case ALREADY_FRIEND: return "already friends";
            case NOT_A_FRIEND: return "not a friend";
            case NO_INVITATION: return "no such invitation";
            case SELF: return "cannot add yourself";
            default: return "error";
        }
    }
}
