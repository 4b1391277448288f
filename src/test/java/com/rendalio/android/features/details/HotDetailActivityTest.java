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

/** The post card of Bob, Me's friend, opened from the "最新" grid: his video post, and no add-friend (gift) button for a friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotDetailActivityTest {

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

    @Test
    public void showsTheFriendsVideoPostWithoutTheAddButton() throws Exception {
        JsonObject bob = TestAccounts.signUp(backend, "13900000002", "secret2", "Bob", 0);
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
        // Bob's phone asks, Me's accepts: friends in the IM
        String bobName = bob.get("userName").getAsString();
        JMessageClient.login(bobName, bob.get("userPassword").getAsString(), null);
        ContactManager.sendInvitationRequest(me.get("userName").getAsString(), null, "hi", null);
        JMessageClient.login(me.get("userName").getAsString(), me.get("userPassword").getAsString(), null);
        ContactManager.acceptInvitation(bobName, null, null);
        TestAccounts.saveAsLoggedIn(me);

        AppRun run = new AppRun();
        run.launch();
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
        Activity card = run.foreground();
        assertEquals(HotDetailActivity.class, card.getClass());
        JzvdStd player = card.findViewById(R.id.jzvdStd);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.iv_cover).getVisibility());
        assertEquals("http://media.example/bob.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals(View.GONE, card.findViewById(R.id.iv_add).getVisibility());
    }
}
