package com.rendalio.android.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.login.LoginActivity;
import com.rendalio.android.features.home.HomeFragment;
import com.rendalio.android.features.main.MainActivity;
import com.rendalio.android.pro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start as a user sees it: where the launcher screen leads, with and without a saved account. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** As in a new process, the account in memory is the stored one (the sandbox keeps statics between tests). */
    @Before
    public void freshProcess() {
        AccountManager.INSTANCE.loadAccount();
    }

    @Test
    public void withoutSavedAccountLeadsToLogin() throws Exception {
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");

        assertEquals(LoginActivity.class, run.foreground().getClass());
    }

    @Test
    public void savedAccountWithStatus1LeadsToMainWithFiveTabs() throws Exception {
        // an account that completed its profile as a man (status 1), signed up on the backend
        JsonObject account = TestAccounts.signUp(backend, "13800000001", "secret1", "Lei", 0);
        assertEquals(1, account.get("userStatus").getAsInt());
        TestAccounts.saveAsLoggedIn(account);

        AppRun run = new AppRun();
        run.launch();
        run.step("wait 3");

        Activity main = run.foreground();
        assertEquals(MainActivity.class, main.getClass());
        for (int tab : new int[] {R.id.tv_tab_home, R.id.rl_tab_discover, R.id.tv_tab_club, R.id.tv_tab_im, R.id.tv_tab_my}) {
            assertTrue(main.findViewById(tab).isShown());
        }
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        assertEquals(HomeFragment.class, shown.get(0).getClass());
    }
}
