/*
 * Logs in a new account, launches the app and starts ChangeIpActivity directly from the foreground
 * activity. It then checks two refusals by their toasts: going with an empty address, and
 * switching to the server already in use. Neither one stores SP_LOCAL_IP or logs the user out.
 */
package com.rendalio.android.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.chat.contact.AccountManager;
import app.net.local.Analytics;
import backend.BackendServer;

import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The server switch (no caller; started by its Intent). Only the product type exists, so it is always the current one. */
@RunWith(RobolectricTestRunner.class)
public class ChangeIpActivityTest {

    /**
     * Started once for the class and stopped after its tests.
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

    /** ToastUtils shows its text in a custom view. */
    private static String latestToast() {
        // Casts the latest toast's view straight to TextView, so it needs such a toast to have
        // been shown.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void emptyAddressAndTheCurrentServerOnlyToast() throws Exception {
        TestAccounts.saveAsLoggedIn(TestAccounts.signUp(backend, "13800001403", "secret1", "Ip", 0));
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        // Started from the foreground activity once the launch has had time to settle.
        run.foreground().startActivity(new Intent(run.foreground(), ChangeIpActivity.class));
        run.step("wait 1");
        assertEquals(ChangeIpActivity.class, run.foreground().getClass());

        run.step("click tv_url_go");
        run.step("wait 1");
        assertEquals("请输入地址", latestToast());

        run.step("click tv_product");
        run.step("click 果断切换");
        run.step("wait 1");
        assertEquals("当前已是所选服务器！", latestToast());
        // nothing stored, still logged in
        assertEquals(null, Analytics.INSTANCE.getValue("SP_LOCAL_IP", null));
        assertTrue(AccountManager.INSTANCE.isLoggedIn());
    }
}
