/*
 * Checks that when the IM server reports the same account logged in on another device, the running
 * app leaves MainActivity for LoginActivity. It must also show a toast saying so and clear both
 * the saved account and the IM user. One backend is started for the class and stopped after it.
 * Before launching, the test signs up, saves the account as logged in and logs into IM, so launch
 * lands on MainActivity. Toast text is gathered both from the latest-toast shadow and by walking
 * each toast's views.
 */
package com.rendalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.contact.AccountManager;
import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.LocalImServer;
import com.google.gson.JsonObject;
import com.rendalio.android.features.login.LoginActivity;
import com.rendalio.android.features.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MyApplication's LoginStateChangeEvent: a login of the same user on another phone signs this one out. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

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
    public void loginElsewhereLeadsToLoginWithTheAccountCleared() throws Exception {
        // The returned JSON supplies the IM userName and userPassword used for both logins below.
        JsonObject account = TestAccounts.signUp(backend, "13900000041", "secret1", "Kai", 0);
        TestAccounts.saveAsLoggedIn(account);
        JMessageClient.login(account.get("userName").getAsString(), account.get("userPassword").getAsString(), null);
        AppRun run = new AppRun();
        run.launch();
        // Lets the app run before checking that the saved login took it straight to MainActivity.
        run.step("wait 3");
        assertEquals(MainActivity.class, run.foreground().getClass());

        // Raises the login-elsewhere state change for this user, which the application's
        // LoginStateChangeEvent handling must act on.
        LocalImServer.loginElsewhere(account.get("userName").getAsString());
        run.step("wait 1");

        assertEquals(LoginActivity.class, run.foreground().getClass());
        StringBuilder toasts = new StringBuilder();
        // The latest toast's text is appended on every pass, so it may repeat. Only containment is
        // checked.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            toasts.append(ShadowToast.getTextOfLatestToast()).append(texts(toast.getView()));
        }
        assertTrue(toasts.toString(), toasts.toString().contains("您的账号在其他设备上登陆"));
        assertNull(AccountManager.INSTANCE.loadAccount());
        assertNull(JMessageClient.getMyInfo());
    }

    /**
     * Depth-first text collection: a TextView gives its text, a ViewGroup concatenates its
     * children's, and any other view, or null, gives an empty string.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        // The instanceof test sits in the loop condition, so the casts run only for a ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
