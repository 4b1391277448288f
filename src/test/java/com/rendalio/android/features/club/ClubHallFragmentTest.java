/*
 * Runs the app end to end against a local backend that is started once for the class. Two accounts
 * and a club owned by the first are created on the backend. The second account then logs in
 * through the login form, taps join twice in the club hall and searches for the club by part of
 * its name. The test checks both toasts, checks that the search result opens ClubDetailActivity
 * for the club's id, and checks that the owner's next IM login stores the join request as a
 * GroupApplyEntry with its reason.
 */
package com.rendalio.android.features.club;

import static com.rendalio.android.TestAccounts.club;
import static com.rendalio.android.TestAccounts.post;
import static com.rendalio.android.TestAccounts.signUp;
import static com.rendalio.android.TestAccounts.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;

import jiguang.chat.database.GroupApplyEntry;
import jiguang.chat.database.UserEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The club hall (ClubHallFragment): join a club from the list, find it by its name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubHallFragmentTest {

    /**
     * Shared by every test in the class: it is started before the first test and stopped after the
     * last, so accounts created here stay on it throughout.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void joinFromTheHallReachesTheOwnerAndSearchOpensTheClub() throws Exception {
        JsonObject owner = signUp(backend, "13900000511", "secret1", "Boss", 0);
        JsonObject me = signUp(backend, "13900000512", "secret1", "Amy", 0);
        long gid = club(backend, owner, "Hall");
        // Logging the IM SDK out lets the steps below sign in through the login form, so the
        // joining user is the one that form logs in.
        JMessageClient.logout();
        AppRun run = new AppRun();
        run.launch();
        for (String step : new String[] {"wait 2", "type et_email 13900000512", "type et_pwd secret1", "click tv_login",
                "wait 2", "click 俱乐部", "click 俱乐部大厅", "wait 1"}) {
            run.step(step);
        }
        // the screen is drawn, as the device does each frame: the pager's page change runs while drawing
        View screen = run.foreground().getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // tv_join is tapped twice: the first tap gives the sent toast and the second gives the
        // duplicate toast, and both are checked below.
        for (String step : new String[] {"click tv_join", "wait 1", "click tv_join", "wait 1"}) {
            run.step(step);
        }
        assertTrue(ShadowToast.showedToast("申请已发出"));
        assertTrue(ShadowToast.showedToast("申请已发出，不要重复"));

        // The search term al is only part of Hall, yet the result must open Hall's detail screen.
        for (String step : new String[] {"click 输入俱乐部名称", "type et_search al", "click 搜索", "wait 2", "click Hall", "wait 1"}) {
            run.step(step);
        }
        Activity detail = run.foreground();
        assertEquals(ClubDetailActivity.class, detail.getClass());
        // 0 is the fallback when chatRoomId is absent, so a missing extra fails against the id
        // that club() returned.
        assertEquals(gid, detail.getIntent().getLongExtra("chatRoomId", 0));

        // the owner's phone (its login saved its UserEntry) gets the request at its next login
        UserEntry boss = UserEntry.getUser(owner.get("userName").getAsString(), detail.getPackageName());
        // The package name serves as the app key here. An existing UserEntry for the owner is
        // reused, and one is saved only when none exists, because the request is later looked up
        // against this entry.
        if (boss == null) {
            boss = new UserEntry(owner.get("userName").getAsString(), detail.getPackageName());
            boss.save();
        }
        JMessageClient.logout();
        // imLogin asserts a zero result code. This login is what brings the pending request to the
        // owner's device.
        ClubJobsTest.imLogin(owner);
        run.step("wait 1");
        GroupApplyEntry request = GroupApplyEntry.getEntry(boss, me.get("userName").getAsString(), boss.appKey, gid);
        // The stored reason must be the join text that names the club.
        assertEquals("申请加入俱乐部 Hall", request.reason);
    }
}
