/*
 * Fills the backend with records through its HTTP API before the app starts, then opens
 * RecordActivity by Intent and reads the list rows. The first test sends 21 single gifts. The
 * first load shows 20 rows, and scrolling past the end brings the total to 21, which fixes the
 * page size at 20. The second test has one account send gifts and the receiver ask to withdraw 20,
 * with the refusal answer set for the run. It checks her three rows, newest first.
 */
package com.rendalio.android.features.record;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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

/** The transaction records (no caller; started by its Intent) list purchase/queryDetail page by page. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * One backend for the whole class; each test signs up its own accounts on it.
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
    public void listsMyDiamondMovementsAndLoadsTheNextPage() throws Exception {
        // Two accounts are needed because each gift goes from me to her, addressed by her
        // userName.
        JsonObject me = TestAccounts.signUp(backend, "13800001401", "secret1", "Rec", 0);
        JsonObject her = TestAccounts.signUp(backend, "13800001402", "secret1", "Her", 1);
        // 21 roses sent (21 rows; the sign-up bonus is no type the list names): a full first page and one row more
        for (int i = 0; i < 21; i++) {
            JsonObject gift = new JsonObject();
            gift.addProperty("giftId", 1);
            gift.addProperty("userName", her.get("userName").getAsString());
            // Posted with me's token, so each send is a movement on me's records and adds one row.
            TestAccounts.post(backend, "gift/send", gift, TestAccounts.token(me));
        }
        TestAccounts.saveAsLoggedIn(me);

        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        run.foreground().startActivity(new Intent(run.foreground(), RecordActivity.class));
        run.step("wait 2");

        Activity screen = run.foreground();
        assertEquals(RecordActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.rv_record);
        // 20 of the 21 rows: the first page is full, so more can be loaded.
        assertEquals(20, list.getAdapter().getItemCount());
        TextView action = list.getChildAt(0).findViewById(R.id.tv_action);
        TextView amount = list.getChildAt(0).findViewById(R.id.tv_amount);
        assertEquals("送出礼物", action.getText().toString());
        // Row 0 is one sent gift, shown as a signed amount of -1.
        assertEquals("-1", amount.getText().toString());

        // scrolled to the end, the next page is appended
        list.scrollBy(0, 100000);
        // The wait lets the next-page request return. A count of 21 shows that the one remaining
        // row was appended to the 20 already shown.
        run.step("wait 2");
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /** Gift tickets: received (8), withdrawn (3) and, the withdrawal refused, given back (10), newest first. */
    @Test
    public void listsMyGiftTicketMovements() throws Exception {
        JsonObject me = TestAccounts.signUp(backend, "13800001403", "secret1", "Fan", 0);
        JsonObject her = TestAccounts.signUp(backend, "13800001404", "secret1", "Star", 1);
        JsonObject gift = new JsonObject();
        gift.addProperty("giftId", 2);
        // Four of giftId 2 in one send, which shows on her records as a single received row of
        // +20.
        gift.addProperty("count", 4);
        gift.addProperty("userName", her.get("userName").getAsString());
        TestAccounts.post(backend, "gift/send", gift, TestAccounts.token(me));
        JsonObject withdraw = new JsonObject();
        withdraw.addProperty("withdrawMoney", 20);
        TestAccounts.post(backend, "user/withdrawApplyJSON", withdraw, TestAccounts.token(her));
        // Her records are the ones checked, so she is the saved account rather than the sender.
        TestAccounts.saveAsLoggedIn(her);

        // Set only while the app launches and opens the records, and cleared in finally so no
        // later test inherits it even if a step throws; the refused-withdrawal row depends on it.
        System.setProperty("backend.reviewAnswer", "refuse:withdraw");
        AppRun run = new AppRun();
        try {
            run.launch();
            run.step("wait 2");
            run.foreground().startActivity(new Intent(run.foreground(), RecordActivity.class));
            run.step("wait 2");
        } finally {
            System.clearProperty("backend.reviewAnswer");
        }

        RecyclerView list = run.foreground().findViewById(R.id.rv_record);
        assertEquals(3, list.getAdapter().getItemCount());
        // Expected order, newest first: the 20 given back after the refusal, the withdrawal of 20,
        // then the received gifts.
        String[][] rows = {{"提现失败", "+20"}, {"提现", "-20"}, {"收到礼物", "+20"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.tv_action)).getText().toString());
            assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.tv_amount)).getText().toString());
        }
    }
}
