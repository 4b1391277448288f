package com.rendalio.android.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.login.LoginActivity;
import com.rendalio.android.features.main.MainActivity;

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

        assertEquals(MainActivity.class, run.foreground().getClass());
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) run.foreground()).getSupportFragmentManager().getFragments()) {
            if (f.getId() != 0) {
                tabs.add(f);
            }
        }
        assertEquals(5, tabs.size());
        int shown = 0;
        for (Fragment f : tabs) {
            shown += f.isVisible() ? 1 : 0;
        }
        assertTrue("one tab shown, got " + shown, shown == 1);
    }
}
