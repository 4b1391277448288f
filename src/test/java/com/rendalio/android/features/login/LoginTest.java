/*
 * Checks password login from a fresh launch against one account signed up once for the class. The
 * @Before step launches the app to the login screen and types the account's number, so each test
 * only types a password and reads the outcome. That outcome is the screen shown, the account
 * AccountManager stores and the JMessage user.
 */
package com.rendalio.android.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.data.model.account.AccountModel;
import com.rendalio.android.features.main.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password login from the launch: the account saved, JMessage logged in, the route taken. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static BackendServer backend;
    private static JsonObject account;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
        // Signed up once; both tests log in to this same account, one with the right password and
        // one with a wrong one.
        account = TestAccounts.signUp(backend, "13800000000", "secret1", "Lei", 0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private AppRun run;

    @Before
    public void launchToLogin() throws Exception {
        AccountManager.INSTANCE.loadAccount();
        run = new AppRun();
        run.launch();
        run.step("wait 2");
        // Leaves the number typed, so the tests differ only in the password.
        run.step("type et_email 13800000000");
    }

    @Test
    public void passwordLoginSavesTheAccountAndRoutesByStatus() throws Exception {
        run.step("type et_pwd secret1");
        run.step("click tv_login");
        run.step("wait 2");

        assertEquals(MainActivity.class, run.foreground().getClass());
        AccountModel saved = AccountManager.INSTANCE.loadAccount();
        // The stored token must match the one the backend issued at sign-up.
        assertEquals(TestAccounts.token(account), saved.getAuth().getToken());
        // JMessage must be logged in as the userName from the sign-up reply.
        assertEquals(account.get("userName").getAsString(), JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingSaved() throws Exception {
        run.step("type et_pwd secret2");
        run.step("click tv_login");
        run.step("wait 2");

        assertEquals(LoginActivity.class, run.foreground().getClass());
        // A refusal shows the 登录失败 toast and leaves the app on LoginActivity.
        assertEquals("登录失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(AccountManager.INSTANCE.loadAccount());
    }
}
