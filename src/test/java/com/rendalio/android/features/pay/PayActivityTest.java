/*
 * Walks the recharge flow from the My tab through the inherited steps helper. The confirm button
 * first reports that no offer is chosen, then that the agreement is not ticked, and only with both
 * goes on to PayActivity. The ticketAmount in info() then still equals the 100 shown before, and
 * the agreement link opens WebViewActivity.
 */
package com.rendalio.android.features.pay;

import static org.junit.Assert.assertEquals;

import com.rendalio.android.JobRun;
import com.rendalio.android.features.WebViewActivity;
import com.rendalio.android.pro.R;

import org.junit.Test;

/** Recharge: the offer and the agreement are needed; WeChat answers unpaid, so no diamonds come. */
public class PayActivityTest extends JobRun {

    @Test
    public void unpaidRechargeAddsNoDiamonds() throws Exception {
        steps("wait 2", "click tv_tab_my", "wait 2", "click tv_recharge", "wait 2");
        assertText("100", R.id.tv_money);
        steps("click tv_define");
        assertEquals("请先选择充值项目", lastToast());
        steps("click 300", "click tv_define");
        assertEquals("请先勾选充值协议", lastToast());
        steps("click checkbox", "click tv_define", "wait 2");
        assertEquals(PayActivity.class, run.foreground().getClass());
        // Same value as tv_money showed at the start, so the unpaid recharge changed nothing.
        assertEquals(100, info().get("ticketAmount").getAsInt());
        steps("click tv_xieyi");
        assertEquals(WebViewActivity.class, run.foreground().getClass());
    }
}
