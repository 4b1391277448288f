/*
 * Drives the app's 最新 grid end to end against a backend started for each test. The test seeds 21
 * female accounts with videos, one male account with a post and a logged-in viewer, then launches
 * the app and steps through it. grid() finds the HotFragment's RecyclerView among the
 * HomeFragment's child fragments so the test can scroll it and read its BaseQuickAdapter. Paging,
 * the gender filter and a like on the detail screen are checked in that order, each step reusing
 * the adapter and list left by the one before.
 */
package com.rendalio.android.features.home.hot;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.data.model.HomeUserModel;
import com.rendalio.android.features.details.HotDetailActivity;
import com.rendalio.android.features.home.HomeFragment;
import com.rendalio.android.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "最新" grid: pages of 20 from user/latest, the gender filter, and a user's post card. */
@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // A new backend per test, stopped in tearDown, so the accounts seeded below do not carry
        // into another test.
        backend = AppRun.startBackend();
        AccountManager.INSTANCE.loadAccount();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static RecyclerView grid(AppRun run) {
        // Casts the foreground activity, so it must be a FragmentActivity; the HotFragment is
        // looked for only among the HomeFragment's child fragments.
        for (Fragment home : ((FragmentActivity) run.foreground()).getSupportFragmentManager().getFragments()) {
            if (home instanceof HomeFragment) {
                for (Fragment page : home.getChildFragmentManager().getFragments()) {
                    if (page instanceof HotFragment) {
                        return page.requireView().findViewById(R.id.rv_hot);
                    }
                }
            }
        }
        // Reached when no HotFragment is attached, failing the test with this message rather than
        // returning a null grid.
        throw new AssertionError("no HotFragment");
    }

    /** A full page of 20 turns load-more on, the short second page ends it; 男 reloads with sex 0. */
    @Test
    public void pagesUntilAShortPageAndTheFilterReloads() throws Exception {
        // The numbers run from ...1000 for i = 0 to ...1020 for i = 20, so all 21 sign-ups are
        // distinct; 21 is one more than a page of 20, which forces a second page.
        for (int i = 0; i < 21; i++) {
            JsonObject girl = TestAccounts.signUp(backend, "1391000" + (1000 + i), "secret1", "Girl" + i, 1);
            JsonObject video = new JsonObject();
            video.addProperty("url", "face.mp4");
            video.addProperty("selfUrl", "self.mp4");
            TestAccounts.post(backend, "user/femal-vedio", video, TestAccounts.token(girl));
        }
        JsonObject bob = TestAccounts.signUp(backend, "13900000002", "secret2", "Bob", 0);
        JsonObject body = new JsonObject();
        body.addProperty("content", "Bob's post");
        body.add("imgList", new JsonArray());
        // The male account gets one post, and the assertions below expect it in the grid alongside
        // the 21 women.
        TestAccounts.post(backend, "user-cent/save", body, TestAccounts.token(bob));
        // The viewer is saved as the logged-in account before launch; the totals below leave it
        // out, since 21 + 1 + 1 would be 23.
        TestAccounts.saveAsLoggedIn(TestAccounts.signUp(backend, "13900000003", "secret3", "Me", 0));

        AppRun run = new AppRun();
        run.launch();
        run.step("wait 3");
        run.step("click 最新");
        run.step("wait 2");
        RecyclerView grid = grid(run);
        // Each scroll to the last row asks for the next page: page one holds 20, page two the
        // remaining 2, and the third scroll finds the list already ended.
        for (int i = 0; i < 3; i++) {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            run.step("wait 2");
        }
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter();
        // Data size and item count must agree, so the adapter shows no row beyond the 22 users
        // once paging has ended.
        assertEquals(22, adapter.getData().size());
        assertEquals(22, adapter.getItemCount());

        run.step("click iv_filter");
        run.step("click 男");
        run.step("wait 2");
        // The filter reloads the same adapter, so the reference taken above reads the new list of
        // one.
        assertEquals(1, adapter.getData().size());
        assertEquals("Bob", ((HomeUserModel) adapter.getData().get(0)).getNickname());

        // Clicking the card at position 0 opens that user's post detail.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        run.step("wait 2");
        assertEquals(HotDetailActivity.class, run.foreground().getClass());
        run.step("click iv_zan");
        // The like counts only after the 确定 confirmation; tv_zan_count then reads 1, the post's
        // only like.
        run.step("click 确定");
        run.step("wait 2");
        assertEquals("1", ((TextView) run.foreground().findViewById(R.id.tv_zan_count)).getText().toString());
    }
}
