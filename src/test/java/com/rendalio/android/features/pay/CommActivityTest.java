/*
 * Checks two screens that no caller opens, each started directly by Intent from whatever activity
 * is in front. One backend is started before the class and stopped after it. The test signs up an
 * account, saves it as logged in and launches the app. It then checks CommActivity and then
 * SearchResultActivity for the foreground class, the title text and six items in the list adapter.
 * A final click on the title's left icon must bring CommActivity back, which relies on the second
 * screen being stacked on the first.
 */
package com.rendalio.android.features.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.friend.SearchResultActivity;
import com.rendalio.android.pro.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two screens no caller opens, started by their Intents. Both list the invest/list offers (six). */
@RunWith(RobolectricTestRunner.class)
public class CommActivityTest {

    /**
     * Shared by every test in the class: set once in startBackend and stopped in stopBackend.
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
    public void rechargeAndSearchResultScreensOpenAndTakeTheOfferList() throws Exception {
        TestAccounts.saveAsLoggedIn(TestAccounts.signUp(backend, "13800001404", "secret1", "Comm", 0));
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");

        // Started from run.foreground(), so the new screen stacks above the launched one; the back
        // check at the end depends on this order.
        run.foreground().startActivity(new Intent(run.foreground(), CommActivity.class));
        run.step("wait 2");
        assertEquals(CommActivity.class, run.foreground().getClass());
        assertEquals("花币充值", ((TextView) run.foreground().findViewById(R.id.tv_title_middle)).getText().toString());
        assertEquals(6, ((RecyclerView) run.foreground().findViewById(R.id.rv_pay)).getAdapter().getItemCount());

        run.foreground().startActivity(new Intent(run.foreground(), SearchResultActivity.class));
        run.step("wait 2");
        assertEquals(SearchResultActivity.class, run.foreground().getClass());
        assertEquals("搜索结果", ((TextView) run.foreground().findViewById(R.id.tv_title_middle)).getText().toString());
        assertEquals(6, ((RecyclerView) run.foreground().findViewById(R.id.rv_content)).getAdapter().getItemCount());

        run.step("click iv_title_left");
        assertEquals(CommActivity.class, run.foreground().getClass());
    }
}
