/*
 * Calls GroupApprovalCallback, FriendRecommendCallback and RefuseGroupCallback directly, under a
 * plain Application so MyApplication's own startup does not run. setUp initializes the IM client,
 * ActiveAndroid and the preferences. It then registers one Receiver with both the IM and EventBus,
 * so join events and badge events land in a single list in arrival order. Every IM call reports
 * its code into codes. Each test logs in as its own user and saves that UserEntry, so the rows the
 * callbacks store can be looked up by it.
 */
package com.rendalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;


import app.holder.IntegerHolderK;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.api.BasicCallback;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.gson.Gson;

import common.app.core.event.ContactShowNewFriendEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jiguang.chat.database.FriendRecommendEntry;
import jiguang.chat.database.GroupApplyEntry;
import jiguang.chat.database.RefuseGroupEntry;
import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The IM request callbacks MyApplication hands its events to: each stores its row through
 * ActiveAndroid, counts the badge and posts it; a stored group request can still be answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImRequestCallbacksTest {

    /** Takes what the IM and EventBus deliver. */
    public static class Receiver {
        /**
         * Tests index into this list, so the order in which events arrive matters.
         */
        final List<Object> events = new ArrayList<>();

        public void onEvent(GroupApprovalEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onBadge(ContactShowNewFriendEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onBadge(IntegerHolderK event) {
            events.add(event);
        }
    }

    private final Receiver receiver = new Receiver();
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Records each IM result code in call order; the join test expects exactly four zeros.
     */
    private final BasicCallback record = new BasicCallback() {
        @Override
        public void gotResult(int code, String message) {
            codes.add(code);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The IM client, database and preferences are all ready before registration, since the
        // callbacks write rows and counters.
        JMessageClient.init(app, true);
        ActiveAndroid.initialize(app);
        SharePreferenceManager.init(app, "MiTu");
        JMessageClient.registerEventReceiver(receiver);
        EventBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        // Unregisters from both sources before logging out and closing the database.
        EventBus.getDefault().unregister(receiver);
        JMessageClient.unRegisterEventReceiver(receiver);
        JMessageClient.logout();
        ActiveAndroid.dispose();
    }

    private UserEntry loginAs(String username) {
        LocalImServer.registerUser(username, "pw", null, null);
        JMessageClient.login(username, "pw", record);
        // Takes the app key from the logged-in IM user, so stored rows and lookups use the same
        // key.
        UserEntry me = new UserEntry(username, JMessageClient.getMyInfo().getAppKey());
        me.save();
        return me;
    }

    @Test
    public void joinRequestIsStoredCountedAndAnsweredThroughItsStoredEvent() {
        long gid = 30000001L;
        // owner1 owns the group. The applicant applies and logs out, so owner1's login delivers
        // the join event.
        LocalImServer.createGroup(gid, "owner1", "club", "", null);
        LocalImServer.registerUser("applicant1", "pw", null, null);
        JMessageClient.login("applicant1", "pw", record);
        JMessageClient.applyJoinGroup(gid, "let me in", record);
        JMessageClient.logout();
        UserEntry owner = loginAs("owner1");
        // Removing the join event leaves index 0 for the badge event the callback posts.
        GroupApprovalEvent event = (GroupApprovalEvent) receiver.events.remove(0);

        // The callback stores the request row, raises the cached group count and posts
        // ContactShowNewFriendEvent.
        event.getFromUserInfo(new GroupApprovalCallback(event, event.getGid(), event.getType(), owner));

        GroupApplyEntry entry = GroupApplyEntry.getEntry(owner, "applicant1", owner.appKey, gid);
        assertNotNull(entry);
        assertEquals(1, entry.groupType);
        assertEquals(0, entry.btnState);
        assertEquals("let me in", entry.reason);
        // The stored groupName is the id as text, not the group's name "club".
        assertEquals(String.valueOf(gid), entry.groupName);
        assertEquals(1, SharePreferenceManager.getCachedNewGroupNum());
        assertEquals(Integer.valueOf(1), ((ContactShowNewFriendEvent) receiver.events.get(0)).getValue());

        // The row's eventJson rebuilds an event that can still accept, so a request can be
        // answered later from the stored list alone.
        new Gson().fromJson(entry.eventJson, GroupApprovalEvent.class)
                .acceptGroupApproval(entry.toUsername, entry.appKey, record);
        // Four successes: applicant login, join request, owner login, acceptance.
        assertEquals(Arrays.asList(0, 0, 0, 0), codes);
    }

    @Test
    public void repeatedFriendInvitationKeepsOneRowAndCountsEach() {
        LocalImServer.registerUser("inviter2", "pw", "Inviter", null);
        UserEntry me = loginAs("me2");

        // The same user invites twice, with two reasons.
        JMessageClient.getUserInfo("inviter2", new FriendRecommendCallback(me, "inviter2", me.appKey, "hello"));
        JMessageClient.getUserInfo("inviter2", new FriendRecommendCallback(me, "inviter2", me.appKey, "again"));

        // One row per user and inviter: the second invitation updates the first, as the newer
        // reason shows.
        assertEquals(1, new Select().from(FriendRecommendEntry.class).where("User = ?", me).count());
        FriendRecommendEntry entry = FriendRecommendEntry.getEntry(me, "inviter2", me.appKey);
        assertEquals("invited", entry.state);
        assertEquals("again", entry.reason);
        // with no avatar the row is named by the user name, not the nickname
        assertEquals("inviter2", entry.displayName);
        // The badge count still counts each invitation, though only one row remains.
        assertEquals(2, SharePreferenceManager.getCachedNewFriendNum());
        // Index 0 holds the first badge with value 1; index 1 holds the second with 2.
        assertEquals(Integer.valueOf(2), ((IntegerHolderK) receiver.events.get(1)).getValue());
    }

    @Test
    public void laterRefusalReplacesTheUsersEarlierOne() {
        LocalImServer.registerUser("refused3", "pw", "Refused", null);
        UserEntry me = loginAs("me3");

        // Two refusals of the same user from groups 7 and 8, built directly rather than delivered.
        new GroupApprovalRefuseEvent(7, "no", "owner", Arrays.asList("refused3"))
                .getToUserInfoList(new RefuseGroupCallback(me, 7));
        new GroupApprovalRefuseEvent(8, "no", "owner", Arrays.asList("refused3"))
                .getToUserInfoList(new RefuseGroupCallback(me, 8));

        assertEquals(1, new Select().from(RefuseGroupEntry.class).where("User = ?", me).count());
        // The later group replaces the earlier one; groupId is kept as a string.
        assertEquals("8", RefuseGroupEntry.getEntry(me, "refused3", me.appKey).groupId);
    }
}
