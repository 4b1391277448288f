/*
 * Opens another user's profile from the first avatar on the app's start feed and checks its
 * header, posts and tabs. Each test starts its own backend, and tearDown stops it. In the first
 * test Bob posts once before Me logs in, so his is the only post on the feed and on his profile;
 * it then stops the server and pulls to refresh to check the refresh still ends. The second test
 * opens the profile screen directly and pulls while the server is up. header reads the refresh
 * state from the ClassicsHeader child.
 */
package com.rendalio.android.features.other;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another user's profile, opened from the avatar of the "同城" feed's row. */
@RunWith(RobolectricTestRunner.class)
public class NewOtherActivityTest {

    private BackendServer backend;

    /**
     * Runs after each test; the first test has already stopped the backend itself by then.
     */
    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedAvatarOpensTheStrangersProfileWithHisPosts() throws Exception {
        backend = AppRun.startBackend();
        AccountManager.INSTANCE.loadAccount();
        JsonObject bob = TestAccounts.signUp(backend, "13900000002", "secret2", "Bob", 0);
        JsonObject body = new JsonObject();
        body.addProperty("content", "hello from Bob");
        // An empty imgList makes Bob's post text-only.
        body.add("imgList", new JsonArray());
        TestAccounts.post(backend, "user-cent/save", body, TestAccounts.token(bob));
        TestAccounts.saveAsLoggedIn(TestAccounts.signUp(backend, "13900000003", "secret3", "Me", 0));
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 3");
        // The first riv_avatar on the start feed is on Bob's post, the only one.
        run.step("click riv_avatar");
        run.step("wait 3");

        Activity other = run.foreground();
        assertEquals(NewOtherActivity.class, other.getClass());
        assertEquals(bob.get("userName").getAsString(), other.getIntent().getStringExtra("userName"));
        // No friend request is made between Me and Bob, so the profile opens as a stranger's and
        // shows tv_add_friend.
        assertEquals(NewOtherActivity.Companion.getWhomStranger(), other.getIntent().getIntExtra("isWhom", 0));
        assertEquals("Bob", ((TextView) other.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_add_friend).getVisibility());
        assertEquals(1, ((RecyclerView) other.findViewById(R.id.rv_publish)).getAdapter().getItemCount());
        run.step("click 动态");
        // 动态 selects page index 1, the second page.
        assertEquals(1, ((ViewPager) other.findViewById(R.id.viewpager)).getCurrentItem());

        // a pull while the server is down ends too
        backend.stop();
        SmartRefreshLayout refresh = other.findViewById(R.id.srl_my);
        // autoRefresh starts the pull from code; with the backend stopped, the failed request must
        // still end it with 刷新完成.
        refresh.autoRefresh();
        run.step("wait 2");
        assertEquals("刷新完成", header(refresh));
    }

    @Test
    public void pulledProfileStopsRefreshingOnTheReply() throws Exception {
        backend = AppRun.startBackend();
        AccountManager.INSTANCE.loadAccount();
        TestAccounts.saveAsLoggedIn(TestAccounts.signUp(backend, "13900000003", "secret3", "Me", 0));
        AppRun run = new AppRun();
        run.launch();
        // Opens the profile screen directly, without going through the feed.
        run.step("start OtherActivity");
        run.step("wait 2");
        SmartRefreshLayout refresh = run.foreground().findViewById(R.id.srl_my);
        refresh.autoRefresh();
        run.step("wait 2");
        assertEquals("刷新完成", header(refresh));
    }

    private static String header(SmartRefreshLayout layout) {
        // Scans direct children only and returns the text of the first ClassicsHeader, or null
        // when there is none.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ClassicsHeader) return ((TextView) layout.getChildAt(i)).getText().toString();
        }
        return null;
    }
}
