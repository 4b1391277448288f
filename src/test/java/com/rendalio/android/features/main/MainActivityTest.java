/*
 * Exercises the main shell with one backend started inside the test and stopped after it. The host
 * account creates a party task, and guests sign up to it through signUpFor. The discover badge
 * must show the pending count: one guest before launch, then two after a second joins while the
 * app runs. shown() then confirms which fragment each tab brings up.
 */
package com.rendalio.android.features.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.club.ClubFragment;
import com.rendalio.android.features.discover.DiscoverFragment;
import com.rendalio.android.features.home.HomeFragment;
import com.rendalio.android.features.im.ImFragment;
import com.rendalio.android.features.my.MyFragmentNew;
import com.rendalio.android.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main shell: each tab shows its own fragment; the discover badge counts sign-ups waiting on my tasks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Each call signs up a fresh female guest and applies to the task with type 0, so each mobile
     * number must be new.
     */
    private void signUpFor(int taskId, String mobile) throws Exception {
        JsonObject apply = new JsonObject();
        apply.addProperty("partyId", taskId);
        apply.addProperty("type", 0);
        TestAccounts.post(backend, "party-task-user/operate", apply,
                TestAccounts.token(TestAccounts.signUp(backend, mobile, "secret", "Guest", 1)));
    }

    private static Class<?> shown(AppRun run) {
        Fragment visible = null;
        // A second visible fragment fails the null check; with none visible, the getClass call
        // throws instead.
        for (Fragment f : ((FragmentActivity) run.foreground()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible.getClass();
    }

    @Test
    public void tabsSwitchFragmentsAndDiscoverHandsTheBadgeCount() throws Exception {
        backend = AppRun.startBackend();
        AccountManager.INSTANCE.loadAccount();
        JsonObject me = TestAccounts.signUp(backend, "13900000005", "secret5", "Host", 0);
        JsonObject t = new JsonObject();
        String[][] fields = {{"href", "http://img/c.png"}, {"name", "Dinner"}, {"startTime", "2099-01-01 18:00"},
                {"city", "深圳市"}, {"address", "Road 1"}, {"remark", "Come"}};
        for (String[] f : fields) t.addProperty(f[0], f[1]);
        t.addProperty("subjectTypeId", 1);
        t.addProperty("type", 1);
        t.addProperty("giftNum", 10);
        t.addProperty("inviteNum", 2);
        // The task id comes from the add reply's result and is what the guests apply to.
        int task = TestAccounts.post(backend, "party-task/add", t, TestAccounts.token(me)).getAsJsonObject("result").get("id").getAsInt();
        // One guest joins before launch, so the badge's first value is 1.
        signUpFor(task, "13900000006");
        TestAccounts.saveAsLoggedIn(me);
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 3");
        TextView badge = run.foreground().findViewById(R.id.tv_discover_badge);
        assertEquals("1", badge.getText().toString());
        assertEquals(HomeFragment.class, shown(run));

        // A second guest joins while the app runs; opening the discover tab must refresh the badge
        // to 2.
        signUpFor(task, "13900000007");
        run.step("click rl_tab_discover");
        run.step("wait 2");
        assertEquals(DiscoverFragment.class, shown(run));
        assertEquals("2", badge.getText().toString());

        // Tabs and fragments pair by index; home comes last, so the loop ends back on the starting
        // tab.
        String[] tabs = {"tv_tab_club", "tv_tab_im", "tv_tab_my", "tv_tab_home"};
        Class<?>[] fragments = {ClubFragment.class, ImFragment.class, MyFragmentNew.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            run.step("click " + tabs[i]);
            run.step("wait 1");
            assertEquals(fragments[i], shown(run));
        }
    }
}
