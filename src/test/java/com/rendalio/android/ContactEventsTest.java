/*
 * Checks that when another user accepts this user's friend request and later removes them, the app
 * stores the friend and the accepted request, opens a conversation, and then drops the friend row.
 * It posts a UserNotifyHolder event for each step. The as helper switches the IM login, and each
 * login delivers the events waiting for that user, which is why every check follows a switch back
 * to me10. This instance is subscribed to EventBus only after amy10 has answered, so it collects
 * just the event types me10 receives.
 */
package com.rendalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chat.contact.ContactActions;
import app.holder.UserNotifyHolder;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.database.FriendEntry;
import jiguang.chat.database.FriendRecommendEntry;
import jiguang.chat.database.UserEntry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyApplication's ContactNotifyEvent handler: my friend request accepted, then the friendship ended (a declined one: NewFriendActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ContactEventsTest {

    /**
     * Event types from each UserNotifyHolder received while subscribed. The checks test membership
     * (1 after the accept, 3 after the removal), not order or count.
     */
    private final List<Integer> notified = new ArrayList<>();

    @Subscribe
    public void onUserNotify(UserNotifyHolder holder) {
        notified.add(holder.getValue().getEventType());
    }

    /**
     * Shared callback that fails through assertEquals, with the server's message, when an IM call
     * reports a nonzero code.
     */
    private static final BasicCallback OK = new BasicCallback() {
        @Override
        public void gotResult(int code, String message) {
            assertEquals(message, 0, code);
        }
    };

    /** The user's phone: its UserEntry (saved at its first login) and its IM login, which brings its waiting events. */
    private static UserEntry as(String username) {
        // Logging out first ends the previous user's session, so the login below switches phones.
        JMessageClient.logout();
        String appKey = RuntimeEnvironment.getApplication().getPackageName();
        // The UserEntry is keyed by user name and app key (the package name here). An existing row
        // is reused so FriendEntry lookups made with it keep matching across switches.
        UserEntry entry = UserEntry.getUser(username, appKey);
        if (entry == null) {
            entry = new UserEntry(username, appKey);
            entry.save();
        }
        // Registering before the login lets the first login of a new name succeed.
        LocalImServer.registerUser(username, "pw", null, null);
        JMessageClient.login(username, "pw", OK);
        return entry;
    }

    @Test
    public void acceptedThenDeletedFriendsAreStoredAsTheHandlerSays() {
        LocalImServer.registerUser("amy10", "pw", "Amy", null);
        UserEntry me = as("me10");
        // Sent while me10 is logged in, so the request goes from me10 to amy10.
        ContactActions.INSTANCE.sendFriendRequest(null, "amy10", "hi");
        as("amy10");
        ContactManager.acceptInvitation("me10", null, OK);
        // Subscribing only now keeps earlier deliveries out of notified.
        EventBus.getDefault().register(this);
        try {
            // Logging back in as me10 delivers the accept, which the application handler turns
            // into the rows and notification checked next.
            as("me10");
            assertNotNull(FriendEntry.getFriend(me, "amy10", me.appKey));
            assertEquals("accepted", FriendRecommendEntry.getEntry(me, "amy10", me.appKey).state);
            assertNotNull(JMessageClient.getSingleConversation("amy10"));
            assertTrue(notified.toString(), notified.contains(1));

            as("amy10");
            // amy10 ends the friendship by removing me10 through the UserInfo the lookup returns.
            JMessageClient.getUserInfo("me10", new GetUserInfoCallback() {
                @Override
                public void gotResult(int code, String message, UserInfo info) {
                    info.removeFromFriendList(OK);
                }
            });
            as("me10");
            assertNull(FriendEntry.getFriend(me, "amy10", me.appKey));
            assertTrue(notified.toString(), notified.contains(3));
        } finally {
            // Unregistering in finally stops this instance from receiving events after the test,
            // even when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
