/*
 * A Robolectric test of DrawFragment against a local backend that is started once for the class
 * and stopped after it. It signs a user up, saves them as logged in and launches the app through
 * AppRun, then attaches the fragment to the foreground activity. It checks the prize list, taps
 * the draw and confirms it, then reads the lottery report and the account info from the backend to
 * match the prize dialog and the new balance.
 */
package com.rendalio.android.features.draw;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.pro.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** DrawFragment (no host; called as its class says): the prizes listed, a confirmed draw paid and shown. */
@RunWith(RobolectricTestRunner.class)
public class DrawFragmentTest {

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
    public void listsThePrizesAndDrawsAfterTheConfirmation() throws Exception {
        JsonObject me = TestAccounts.signUp(backend, "13800001421", "secret1", "Draw", 0);
        TestAccounts.saveAsLoggedIn(me);
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        FragmentActivity host = (FragmentActivity) run.foreground();
        DrawFragment draw = new DrawFragment();
        // commitNow attaches the fragment synchronously, so its view exists for requireView once
        // the following wait has let its loading run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, draw).commitNow();
        run.step("wait 2");

        RecyclerView prizes = draw.requireView().findViewById(R.id.rv_draw);
        assertEquals(9, prizes.getAdapter().getItemCount());
        run.step("click iv_draw");
        run.step("wait 2");
        // "确定" is the confirmation dialog's button; the draw is only made and paid after it is
        // tapped.
        run.step("click 确定");
        run.step("wait 2");

        JsonObject page = new JsonObject();
        page.addProperty("curPage", 1);
        page.addProperty("pageSize", 20);
        // One page of 20 is enough, since the report is expected to hold exactly the single draw
        // just made.
        JsonArray draws = TestAccounts.post(backend, "lottery/report", page, TestAccounts.token(me)).getAsJsonArray("result");
        assertEquals(1, draws.size());
        int won = draws.get(0).getAsJsonObject().get("ticketAmount").getAsInt();
        // the prize dialog shows what was won; the balance paid the cost and got the prize
        assertEquals(String.valueOf(won), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_draw_amount)).getText().toString());
        JsonObject info = TestAccounts.post(backend, "user-cent/info", new JsonObject(), TestAccounts.token(me)).getAsJsonObject("result");
        // The expectation takes a fresh account to hold 100 and a draw to cost 10, so a prize of 5
        // must leave 100 - 10 + 5 = 95.
        assertEquals(100 - 10 + won, info.get("ticketAmount").getAsInt());
    }
}
