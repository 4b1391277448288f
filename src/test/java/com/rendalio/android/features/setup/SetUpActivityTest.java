/*
 * Runs one session through the settings screen. A 3 MB file is written to the cache directory
 * before launch, so the shown size is known; clearing the cache must delete it and show 0K. The
 * follow dialog's copy action must put official_account on the clipboard and toast. Logout must
 * drop the saved account and the JMessage user. Backing out of the login screen then leaves no
 * activity, and a new launch lands on login again.
 */
package com.rendalio.android.features.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.data.model.account.AccountModel;
import com.rendalio.android.features.login.LoginActivity;
import com.rendalio.android.pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings from the My tab: cache size and clear, the official account, logout to a cleared task and the login screen at the next start. */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Reads from whatever activity is in front, so it follows the run as screens change; run must
     * be set before it is called.
     */
    private String text(int id) {
        return ((TextView) run.foreground().findViewById(id)).getText().toString();
    }

    private AppRun run;

    @Test
    public void cacheOfficialAccountAndLogout() throws Exception {
        AccountModel account = TestAccounts.saveAsLoggedIn(TestAccounts.signUp(backend, "13600000001", "secret1", "Lei", 0));
        // The callback ignores the result; the assertNotNull on getMyInfo before logout is what
        // shows a user is signed in.
        JMessageClient.login(account.getUserName(), account.getUserPassword(), new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
            }
        });
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "set-up-test.bin");
        // 3 * 1024 * 1024 zero bytes, so tv_cache starts with 3 whatever unit or decimals follow.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        run = new AppRun();
        run.launch();
        for (String step : new String[]{"wait 2", "click tv_tab_my", "wait 2", "click iv_set", "wait 1"}) {
            run.step(step);
        }
        assertEquals(SetUpActivity.class, run.foreground().getClass());
        assertEquals("V1.0", text(R.id.tv_version));
        // The regex drops everything from the first non-digit on, so "3.0MB" and "3MB" both become
        // "3".
        assertEquals("3", text(R.id.tv_cache).replaceAll("[^0-9].*", ""));

        run.step("click rl_cache");
        assertEquals("0K", text(R.id.tv_cache));
        // Clearing must delete the file itself, not only reset the label.
        assertFalse(cached.exists());

        run.step("click tv_focus");
        run.step("click 复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("official_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        assertNotNull(JMessageClient.getMyInfo());
        run.step("click tv_logout");
        assertEquals(LoginActivity.class, run.foreground().getClass());
        // Both the app's saved account and the JMessage session are gone after logout.
        assertNull(AccountManager.INSTANCE.loadAccount());
        assertNull(JMessageClient.getMyInfo());
        run.step("back");
        assertNull(run.foreground()); // nothing of the session is left under the login screen
        run.step("launch"); // the next start
        run.step("wait 2");
        assertEquals(LoginActivity.class, run.foreground().getClass());
    }
}
