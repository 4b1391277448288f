/*
 * Robolectric tests of answering a friend request, each on its own backend with Bob and Me signed
 * up. request() logs a sender into the IM, sends the request through ContactActions and logs out,
 * so requests exist before Me ever logs in. One test reaches NewFriendActivity through the real
 * login screen and the contacts list; the other starts it directly through answer() for an
 * accepted and a declined request. It then checks the result codes, the IM friendship and
 * conversations, and each sender's stored request state. tearDown logs the IM out and stops the
 * backend, so no session carries into the next test.
 */
package com.rendalio.android.features.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chat.contact.AccountManager;
import app.chat.contact.ContactActions;
import backend.BackendServer;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.pro.R;

import jiguang.chat.activity.fragment.ContactsFragment;
import jiguang.chat.application.JGApplication;
import jiguang.chat.database.FriendRecommendEntry;
import jiguang.chat.database.UserEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * A friend request paid with a gift, as "Me" receives it: the senders' AddFriendActivity (after
 * gift/send) asks through ContactActions on their phones; Me answers in NewFriendActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewFriendActivityTest {

    private BackendServer backend;
    private JsonObject me;
    private JsonObject bob;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
        AccountManager.INSTANCE.loadAccount();
        JGApplication.forAddFriend.clear(); // as in a new process
        bob = TestAccounts.signUp(backend, "13900000002", "secret2", "Bob", 0);
        me = TestAccounts.signUp(backend, "13900000003", "secret3", "Me", 0);
    }

    @After
    public void tearDown() {
        JMessageClient.logout();
        backend.stop();
    }

    private static String name(JsonObject user) {
        return user.get("userName").getAsString();
    }

    private static String greeting(JsonObject user) {
        // The same builder feeds both the sent request and the expected texts, so the assertions
        // compare exactly the reason the sender sent.
        return "我是" + user.get("nickname").getAsString() + ",很高兴遇见你…";
    }

    /** The IM session as LoginActivity opens it: the local UserEntry saved on success. */
    private static void imLogin(JsonObject user) {
        // The callback fails the test on any non-zero code, using the server message as the
        // failure text.
        JMessageClient.login(name(user), user.get("userPassword").getAsString(), new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                assertEquals(message, 0, code);
                UserInfo info = JMessageClient.getMyInfo();
                // The UserEntry is saved only when absent, so logging the same user in again
                // stores no duplicate; sentTo later finds the user through this entry.
                if (UserEntry.getUser(info.getUserName(), info.getAppKey()) == null) {
                    new UserEntry(info.getUserName(), info.getAppKey()).save();
                }
            }
        });
    }

    /** The sender's phone: AddFriendActivity's request to Me. */
    private void request(JsonObject from) {
        imLogin(from);
        ContactActions.INSTANCE.sendFriendRequest(null, name(me), greeting(from));
        // Logging out here means the next imLogin starts without the sender's session.
        JMessageClient.logout();
    }

    @Test
    public void acceptingFromTheRequestListMakesFriendsWithAConversation() throws Exception {
        request(bob);
        AppRun run = new AppRun();
        run.launch();
        // Types Me's phone and password into the login form, logs in, then opens the IM tab and
        // its 好友 page.
        for (String step : new String[] {"wait 2", "type et_email 13900000003", "type et_pwd secret3",
                "click tv_login", "wait 3", "click tv_tab_im", "click 好友", "wait 1"}) {
            run.step(step);
        }
        // the host draws no frames, so the pager's smooth scroll stays short of the 好友 page: tap its row directly
        for (Fragment tab : ((FragmentActivity) run.foreground()).getSupportFragmentManager().getFragments()) {
            // Searches each top-level fragment's child fragments, because the contacts page is
            // found under a tab's child manager rather than the activity's.
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof ContactsFragment) {
                    page.requireView().findViewById(R.id.tv_new_friend).performClick();
                }
            }
        }
        run.step("wait 1");
        // Tapping the request row's tv_content opens the request card, which the next lines expect
        // to be NewFriendActivity.
        run.step("click tv_content");
        run.step("wait 2");
        Activity card = run.foreground();
        assertEquals(NewFriendActivity.class, card.getClass());
        // The card shows the sender's nickname, a colon and a newline, then the greeting, e.g.
        // "Bob:\n我是Bob,很高兴遇见你…".
        assertEquals("Bob:\n" + greeting(bob), ((TextView) card.findViewById(R.id.et_content)).getText().toString());
        run.step("click tv_agree");
        run.step("wait 1");

        assertEquals("已同意", ((TextView) run.foreground().findViewById(R.id.tv_count)).getText().toString());
        // The friendship is checked in both directions, from Bob's side and from Me's side.
        assertTrue(LocalImServer.userFor(name(bob), name(me)).isFriend());
        assertTrue(LocalImServer.userFor(name(me), name(bob)).isFriend());
        assertNotNull(JMessageClient.getSingleConversation(name(bob)));
    }

    /** NewFriendActivity as FriendFragment starts it for a request row; answers with the tapped button. */
    private Activity answer(JsonObject from, int button) {
        // Each request is answered in its own activity instance; position 0 is passed for both
        // calls.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFriendActivity.class);
        intent.putExtra("userName", name(from));
        intent.putExtra("reason", greeting(from));
        intent.putExtra("targetAppKey", JMessageClient.getMyInfo().getAppKey());
        intent.putExtra("position", 0);
        Activity activity = Robolectric.buildActivity(NewFriendActivity.class, intent).setup().get();
        activity.findViewById(button).performClick();
        // Idling the main looper runs the callbacks posted by the click, so the result and finish
        // are in place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Accept: btn_state 2, friends, a conversation, the sender's row "accepted"; decline: 1, none, "be_refused" with the reason. */
    @Test
    public void acceptAndDeclineAnswerTheListAndTellTheSender() throws Exception {
        JsonObject carl = TestAccounts.signUp(backend, "13900000004", "secret4", "Carl", 0);
        request(bob);
        request(carl);
        // Both requests are sent before Me logs in, so answering runs in Me's session against
        // requests already waiting.
        TestAccounts.saveAsLoggedIn(me);
        imLogin(me);

        Activity accepted = answer(bob, R.id.tv_agree);
        Activity declined = answer(carl, R.id.tv_reject);

        // Both answers finish with result code 2; only the btn_state extra tells them apart, 2 for
        // accepted and 1 for declined.
        assertEquals(2, shadowOf(accepted).getResultCode());
        assertEquals(2, shadowOf(accepted).getResultIntent().getIntExtra("btn_state", 0));
        assertEquals(2, shadowOf(declined).getResultCode());
        assertEquals(1, shadowOf(declined).getResultIntent().getIntExtra("btn_state", 0));
        assertTrue(accepted.isFinishing() && declined.isFinishing());
        assertTrue(LocalImServer.userFor(name(bob), name(me)).isFriend());
        assertFalse(LocalImServer.userFor(name(carl), name(me)).isFriend());
        assertNotNull(JMessageClient.getSingleConversation(name(bob)));
        assertNull(JMessageClient.getSingleConversation(name(carl)));

        // Logging in as each sender switches getMyInfo, so sentTo reads the request stored on that
        // sender's side.
        imLogin(bob);
        assertEquals("accepted", sentTo(me).state);
        imLogin(carl);
        FriendRecommendEntry refused = sentTo(me);
        assertEquals("be_refused", refused.state);
        assertEquals("拒绝了您的好友请求", refused.reason);
    }

    /** The logged-in sender's stored request to that user. */
    private static FriendRecommendEntry sentTo(JsonObject user) {
        // The stored request is keyed by the logged-in user's UserEntry, the target's user name
        // and the app key.
        UserInfo info = JMessageClient.getMyInfo();
        return FriendRecommendEntry.getEntry(UserEntry.getUser(info.getUserName(), info.getAppKey()), name(user), info.getAppKey());
    }
}
