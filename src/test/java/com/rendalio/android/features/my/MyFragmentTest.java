/*
 * Runs MyFragment inside whatever activity the app opens first, against a backend started once for
 * the class. The test signs up an account and stores it as the logged-in one so launch starts
 * signed in. It then attaches the fragment by hand and reads its views. An edited signature saved
 * from ModifyActivity must reach both the backend (read back through user-cent/info) and the
 * fragment's refreshed text.
 */
package com.rendalio.android.features.my;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.modify.ModifyActivity;
import com.rendalio.android.pro.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyFragment (legacy My tab; called as its class says) shows my account and edits it in ModifyActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Shared by every test in the class: started before the first test and stopped after the last.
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
    public void showsMyAccountAndSavesTheEditedProfile() throws Exception {
        JsonObject me = TestAccounts.signUp(backend, "13800001451", "secret1", "Mine", 1);
        // Stored before launch so the app starts with this account.
        TestAccounts.saveAsLoggedIn(me);
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        FragmentActivity host = (FragmentActivity) run.foreground();
        MyFragment my = new MyFragment();
        // commitNow attaches the fragment synchronously, so its view exists before the wait and
        // the lookups that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        run.step("wait 2");

        assertEquals("Mine", ((TextView) my.requireView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("100", ((TextView) my.requireView().findViewById(R.id.tv_ticket)).getText().toString());
        my.requireView().findViewById(R.id.iv_modify).performClick();
        run.step("wait 2");
        assertEquals(ModifyActivity.class, run.foreground().getClass());
        ((EditText) run.foreground().findViewById(R.id.et_signature)).setText("runs at night");
        // tv_title_right saves the edited profile; the wait lets the save reach the backend before
        // it is read back.
        run.foreground().findViewById(R.id.tv_title_right).performClick();
        run.step("wait 2");

        // The sign-up's token reads the stored profile directly from the backend, separate from
        // what the app shows.
        JsonObject info = TestAccounts.post(backend, "user-cent/info", new JsonObject(), TestAccounts.token(me)).getAsJsonObject("result");
        assertEquals("runs at night", info.get("signature").getAsString());
        // back on the tab, the refetched account is shown
        assertEquals("个性签名：runs at night", ((TextView) my.requireView().findViewById(R.id.tv_signature)).getText().toString());
    }
}
