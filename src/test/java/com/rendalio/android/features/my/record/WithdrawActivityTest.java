/*
 * Walks the wallet reached through ll_my_present, with two givers so the account starts at 198
 * tickets, worth 19.80 yuan. toWithdraw opens the withdrawal overview, and verifyAndBind submits
 * the real-name form and binds an Alipay account. The withdrawal tests call them in that order
 * because tv_define stops at a toast until verification has passed. A 20% fee leaves 15.84 of the
 * 19.80 yuan to settle. Refusals are driven through the backend.reviewAnswer system property,
 * which is cleared in finally.
 */
package com.rendalio.android.features.my.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.rendalio.android.JobRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.main.MainActivity;
import com.rendalio.android.pro.R;

import org.junit.Test;

/**
 * The wallet from the My tab's gift income: exchange, withdrawal overview, real-name
 * verification, binding and withdrawing; two givers, 198 tickets = 19.80 yuan.
 */
public class WithdrawActivityTest extends JobRun {

    @Override
    protected int givers() {
        return 2;
    }

    private void toWithdraw() throws Exception {
        // Ends on the withdrawal overview; it is also called after a withdrawal to come back to
        // the record list.
        steps("wait 2", "click tv_tab_my", "wait 2", "click ll_my_present", "wait 2", "click tv_withdraw", "wait 2");
    }

    private void verifyAndBind() throws Exception {
        String picture = picture();
        // Verification takes a name, an ID number and both ID photos, with the same picture file
        // used for each side; binding takes the same name and an account.
        steps("click tv_my_attestation_account", "type et_username 张三", "type et_code 440101199001011234",
                "click riv_add_front", "pick " + picture, "wait 1", "click riv_add_back", "pick " + picture, "wait 1",
                "click tv_define", "wait 2",
                "click tv_my_zhifubao_account", "type et_username 张三", "type et_account zs@alipay.com",
                "click tv_submit", "wait 2");
    }

    @Test
    public void exchangeInTheDialogMovesBothBalancesAndRefusesOverTheBalance() throws Exception {
        steps("wait 2", "click tv_tab_my", "wait 2", "click ll_my_present", "wait 2");
        assertText("198", R.id.tv_money);
        // 50 diamonds would cost 500 tickets, more than 198, so the dialog refuses; 10 diamonds
        // cost 100 tickets.
        steps("click tv_exchange", "wait 1", "click 50", "click tv_define", "wait 1");
        assertEquals("礼券不足", lastToast());
        steps("click 10", "click tv_define", "wait 2");
        assertEquals("兑换成功", lastToast());
        JsonObject account = info();
        // 198 − 100 = 98 tickets; 100 + 10 = 110 diamonds.
        assertEquals(98, account.get("money").getAsInt());
        assertEquals(110, account.get("ticketAmount").getAsInt());
        assertText("10钻", R.id.tv_exchange_total);
    }

    @Test
    public void verifiedAndBoundUserWithdrawsToAlipay() throws Exception {
        toWithdraw();
        // 198 tickets at ten per yuan.
        assertText("19.80元", R.id.tv_total_money);
        steps("click tv_define");
        assertEquals("实名认证成功才能提现", lastToast());
        verifyAndBind();
        assertText("已认证", R.id.tv_my_attestation_account);
        assertText("已绑定", R.id.tv_my_zhifubao_account);
        steps("click tv_define", "wait 2");
        // 19.80 × 0.8 = 15.84 after the 20% fee.
        assertText("可结算金额15.84元", R.id.tv_total2);
        // tv_account picks the bound account in the dialog; the confirm page shows the amount with
        // two decimals.
        steps("type et_withdraw 5.5", "click tv_define", "click tv_account", "wait 1");
        assertText("￥5.50", R.id.tv_total_money);
        steps("click tv_define", "click rightTv", "wait 2");
        assertEquals(WithdrawSuccessActivity.class, run.foreground().getClass());
        steps("click tv_back_home", "wait 1");
        assertEquals(MainActivity.class, run.foreground().getClass());
        JsonObject record = TestAccounts.post(backend, "withdraw/list", new JsonObject(), token())
                .getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(5.5, record.get("rmbAmount").getAsDouble(), 0);
        // 5.50 yuan after the 20% fee: 69 tickets
        assertEquals(129, info().get("money").getAsInt());
    }

    /** The reviewer refuses withdrawals only (refuse:withdraw): verified, the withdrawal fails, tickets come back. */
    @Test
    public void refusedWithdrawalIsShownFailedAndGivesTheTicketsBack() throws Exception {
        // Only withdrawals are refused, so verification still passes and the withdrawal can be
        // made before its review fails.
        System.setProperty("backend.reviewAnswer", "refuse:withdraw");
        try {
            toWithdraw();
            verifyAndBind();
            steps("click tv_define", "wait 2", "type et_withdraw 5.5", "click tv_define", "click tv_account", "wait 1",
                    "click tv_define", "click rightTv", "wait 2", "click tv_back_home", "wait 1");
            toWithdraw();
            steps("click rl_my_withdraw_record", "wait 2");
        } finally {
            System.clearProperty("backend.reviewAnswer");
        }
        assertText("提现失败", R.id.tv_add_diamond);
        // All 198 tickets are back after the refusal.
        assertEquals(198, info().get("money").getAsInt());
    }

    /** The reviewer refuses the real-name check (refuse:verify): its form opens again. */
    @Test
    public void refusedVerificationCanBeSentAgain() throws Exception {
        System.setProperty("backend.reviewAnswer", "refuse:verify");
        try {
            toWithdraw();
            verifyAndBind();
            // With verification refused, tapping its row opens the form again.
            steps("click tv_my_attestation_account", "wait 1");
        } finally {
            System.clearProperty("backend.reviewAnswer");
        }
        assertEquals(WithdrawIdentifyActivity.class, run.foreground().getClass());
    }

    @Test
    public void withdrawAmountMustBeWithinTheBalance() throws Exception {
        toWithdraw();
        verifyAndBind();
        steps("click tv_define", "wait 2");
        // empty: no account dialog
        steps("click tv_define");
        // An empty amount opens no account dialog, so tv_account is not found.
        assertNull(view(R.id.tv_account));
        // over the 15.84 yuan that can be withdrawn: the field refuses it
        steps("type et_withdraw 16");
        // 16 is over 15.84 and the field ends up empty; exactly 15.84 is accepted and reaches the
        // account dialog.
        assertEquals("", text(R.id.et_withdraw));
        steps("type et_withdraw 15.84", "click tv_define");
        assertText("zs@alipay.com", R.id.tv_account);
    }

    @Test
    public void unbindRemovesTheAccount() throws Exception {
        toWithdraw();
        verifyAndBind();
        steps("click tv_my_zhifubao_account", "wait 1");
        assertText("解除绑定", R.id.tv_submit);
        // rightTv confirms the unbinding; aliStatus false in withdraw/summary shows the binding is
        // gone.
        steps("click tv_submit", "click rightTv", "wait 2");
        assertFalse(read("withdraw/summary").get("aliStatus").getAsBoolean());
    }
}
