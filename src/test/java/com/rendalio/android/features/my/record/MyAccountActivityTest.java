/*
 * Checks the account and history screens reached from the My tab, using JobRun's prepared account
 * and steps. The first test sends a gift costing 5 diamonds (100 down to 95) before launch. It
 * then follows the account screen to the sent-gift, sent-packet and recharge lists, and finally
 * the received-gift list. The two withdrawal tests make a quick 9-yuan withdrawal and open its
 * record; the refused case sets backend.reviewAnswer while the steps run.
 */
package com.rendalio.android.features.my.record;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.rendalio.android.JobRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.pro.R;

import org.junit.Test;

/** My account, gift history, red-packet history, withdrawal rate and records. */
public class MyAccountActivityTest extends JobRun {

    @Test
    public void spendingAndGiftHistoryAreShown() throws Exception {
        JsonObject gift = new JsonObject();
        gift.addProperty("giftId", 2);
        // The receiver's userName from the sign-up reply addresses the gift; 阿强 is the display
        // name the history shows.
        gift.addProperty("userName", TestAccounts.signUp(backend, "13700000001", "secret1", "阿强", 0).get("userName").getAsString());
        TestAccounts.post(backend, "gift/send", gift, token());
        steps("wait 2", "click tv_tab_my", "wait 2", "click ll_my_account", "wait 2");
        // Gift 2 cost 5 diamonds: 100 − 5 = 95, which the 总计 line repeats.
        assertText("95", R.id.tv_money);
        assertText("总计：5钻", R.id.tv_my_send_gift);
        steps("click tv_my_send_gift", "wait 2");
        assertText("我送出的礼物", R.id.tv_title_middle);
        assertText("阿强", R.id.tv_name);
        steps("back", "click tv_my_send_red_packet", "wait 2");
        assertText("我送出的红包", R.id.tv_title_middle);
        // No red packet was sent, so the total is 0.
        assertText("0", R.id.tv_money);
        steps("back", "click tv_title_right", "wait 2");
        assertText("充值的钻石记录", R.id.tv_title_middle);
        // received gifts, from the gift income screen
        steps("back", "back", "click ll_my_present", "wait 2", "click tv_my_receive_gift", "wait 2");
        assertText("我收到的礼物", R.id.tv_title_middle);
        assertText("小明", R.id.tv_name);
    }

    @Test
    public void withdrawRateAndRecordsAreShown() throws Exception {
        // A quick withdrawal of 90 tickets is made first (rightTv confirms it, sureTv closes the
        // notice). Then the script opens the gift income screen's withdraw page and its record
        // list.
        steps("wait 2", "click tv_tab_my", "wait 2", "click tv_withdraw", "click rightTv", "wait 2", "click sureTv",
                "click ll_my_present", "wait 2", "click tv_withdraw", "wait 2", "click rl_my_withdraw_record", "wait 2");
        assertText("提现记录", R.id.tv_title_middle);
        assertText("+9.00元", R.id.tv_add_money);
        assertText("到账金额", R.id.tv_add_diamond); // reviewed and paid (auditStatus 2)
        // rl_scale opens the rate screen, which shows the 20% fee.
        steps("back", "click rl_scale", "wait 2");
        assertEquals(MyWithdrawRateActivity.class, run.foreground().getClass());
        assertText("20%", R.id.tv_rate);
    }

    /** The reviewer refuses (backend.reviewAnswer): the record says 提现失败 and the tickets come back. */
    @Test
    public void refusedWithdrawalIsShownFailedAndGivesTheTicketsBack() throws Exception {
        // Set before the steps so the review of this withdrawal answers refuse. It is cleared in
        // finally so later tests in the same JVM are not refused, even when a step throws.
        System.setProperty("backend.reviewAnswer", "refuse");
        try {
            steps("wait 2", "click tv_tab_my", "wait 2", "click tv_withdraw", "click rightTv", "wait 2", "click sureTv",
                    "click ll_my_present", "wait 2", "click tv_withdraw", "wait 2", "click rl_my_withdraw_record", "wait 2");
        } finally {
            System.clearProperty("backend.reviewAnswer");
        }
        assertText("提现失败", R.id.tv_add_diamond);
        // The 90 tickets come back: 9 were left after the withdrawal, and 99 are there again after
        // the refusal.
        assertEquals(99, info().get("money").getAsInt());
    }
}
