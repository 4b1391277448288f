/*
 * Unlike the club tests, a fresh backend is started and stopped around each test, and
 * AccountManager reloads its account before each one. Accounts and a post are created through
 * backend endpoints, the app is launched as a saved logged-in user, and openCard steps from the 最新
 * grid to HotDetailActivity. One test checks that a card with no media hides the player. The other
 * checks that Bob's video post plays in JzvdStd and that a gift sent from the card moves diamonds
 * on both sides. It also checks that once the two are IM friends, a relaunch hides the add button.
 */
package com.rendalio.android.features.details;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jzvd.JzvdStd;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The post card of Bob opened from the "最新" grid: his video post, a gift sent from it, and no add-friend (gift) button once he is Me's friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotDetailActivityTest {

    /**
     * setUp replaces it before each test, and tearDown stops it after each one.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
        AccountManager.INSTANCE.loadAccount();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads user/config as that user; the gift test reads ticketAmount and moeny from the result.
     */
    private JsonObject config(JsonObject user) throws Exception {
        return TestAccounts.post(backend, "user/config", new JsonObject(), TestAccounts.token(user)).getAsJsonObject("result");
    }

    /** From the "最新" grid, Bob's post card. */
    private static Activity openCard(AppRun run) throws Exception {
        run.step("wait 3");
        run.step("click 最新");
        run.step("wait 1");
        // the host draws no frames, so the pager's smooth scroll stays short of the grid: tap its item directly
        View item = run.foreground().findViewById(R.id.tv_line_time);
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        run.step("wait 2");
        // Fails here when the click did not reach the detail screen.
        assertEquals(HotDetailActivity.class, run.foreground().getClass());
        return run.foreground();
    }

    @Test
    public void aUserWithNoMediaShowsNoPlayer() throws Exception {
        // Neither account posts any media, so whichever card opens has none.
        TestAccounts.signUp(backend, "13900000004", "secret4", "Ann", 0);
        TestAccounts.saveAsLoggedIn(TestAccounts.signUp(backend, "13900000005", "secret5", "Me", 0));
        AppRun run = new AppRun();
        run.launch();
        assertEquals(View.GONE, openCard(run).findViewById(R.id.jzvdStd).getVisibility());
    }

    @Test
    public void showsTheVideoPostSendsAGiftAndHidesTheAddButtonForAFriend() throws Exception {
        JsonObject bob = TestAccounts.signUp(backend, "13900000002", "secret2", "Bob", 0);
        // The media item carries an mp4 href, a cover and objType 1, and user-cent/save stores it
        // with the content as Bob's post.
        JsonObject video = new JsonObject();
        video.addProperty("href", "http://media.example/bob.mp4");
        video.addProperty("coverImg", "http://media.example/bob.png");
        video.addProperty("objType", 1);
        JsonArray media = new JsonArray();
        media.add(video);
        JsonObject body = new JsonObject();
        body.addProperty("content", "my video");
        body.add("imgList", media);
        TestAccounts.post(backend, "user-cent/save", body, TestAccounts.token(bob));
        JsonObject me = TestAccounts.signUp(backend, "13900000003", "secret3", "Me", 0);
        TestAccounts.saveAsLoggedIn(me);

        AppRun run = new AppRun();
        run.launch();
        Activity card = openCard(run);
        JzvdStd player = card.findViewById(R.id.jzvdStd);
        assertEquals(View.VISIBLE, player.getVisibility());
        // With a video present, the static cover is hidden and the player's current URL is the
        // post's href.
        assertEquals(View.GONE, card.findViewById(R.id.iv_cover).getVisibility());
        assertEquals("http://media.example/bob.mp4", player.jzDataSource.getCurrentUrl());

        // a stranger's gift goes with a friend request (送礼加好友)
        for (String step : new String[] {"click iv_add", "wait 2", "click 棒棒糖", "click tv_define", "wait 1", "click ll_sub", "wait 2"}) {
            run.step(step);
        }
        // Me's 95 and Bob's 5 mean the gift cost 5 diamonds and all 5 reached Bob, whose received
        // gift sum is also 5.
        assertEquals(95, config(me).get("ticketAmount").getAsInt());
        assertEquals(5, config(bob).get("moeny").getAsInt());
        assertEquals(5, TestAccounts.post(backend, "gift/gift-receive-list", new JsonObject(), TestAccounts.token(bob))
                .get("giftSum").getAsInt());

        // Bob's phone asks, Me's accepts: friends in the IM; at the next start his card has no add button
        String bobName = bob.get("userName").getAsString();
        // Switching the IM login from Bob to Me lets one SDK act for both sides. The null
        // callbacks leave the results unchecked.
        JMessageClient.login(bobName, bob.get("userPassword").getAsString(), null);
        ContactManager.sendInvitationRequest(me.get("userName").getAsString(), null, "hi", null);
        JMessageClient.login(me.get("userName").getAsString(), me.get("userPassword").getAsString(), null);
        ContactManager.acceptInvitation(bobName, null, null);
        // A fresh launch rebuilds the card, so the add button reflects the new friendship.
        run.step("launch");
        card = openCard(run);
        assertEquals(View.GONE, card.findViewById(R.id.iv_add).getVisibility());
    }
}
