/*
 * Attaches InviteNoLoginFragment by hand to the app's first activity and checks that it lists the
 * logged-in user's posts. Three posts are saved through user-cent/save with the account's token
 * before launch, so the list must show exactly three rows. The backend is started once per class
 * and shared by its tests.
 */
package com.rendalio.android.features.my.invite;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.pro.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** InviteNoLoginFragment (no caller; called as its class says) lists my posts from user-cent/list. */
@RunWith(RobolectricTestRunner.class)
public class InviteNoLoginFragmentTest {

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
    public void listsMyPosts() throws Exception {
        JsonObject me = TestAccounts.signUp(backend, "13800001431", "secret1", "Inv", 1);
        // The posts go straight to the backend before launch, so the fragment's first load already
        // finds all three.
        for (int i = 0; i < 3; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("content", "post " + i);
            TestAccounts.post(backend, "user-cent/save", post, TestAccounts.token(me));
        }
        TestAccounts.saveAsLoggedIn(me);
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        FragmentActivity host = (FragmentActivity) run.foreground();
        InviteNoLoginFragment posts = new InviteNoLoginFragment();
        // commitNow attaches the fragment synchronously; the wait after it gives the list request
        // time to answer.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, posts).commitNow();
        run.step("wait 2");

        RecyclerView list = posts.requireView().findViewById(R.id.rv_publish);
        // 3 is the loop bound above; changing that bound means changing this count too.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
