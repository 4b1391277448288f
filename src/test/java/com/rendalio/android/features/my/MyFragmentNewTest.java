/*
 * Drives the new My tab through JobRun's step scripts and checks the screen and the backend
 * account after each action. Each test first switches to the tab, then reads views with
 * assertText/text/shown and account fields with info(). The numbers start from the prepared
 * account: tv_money shows 100 and tv_my_present 99 before any action. The exchange and withdraw
 * tests move 90 of the 99 tickets at ten to one.
 */
package com.rendalio.android.features.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.rendalio.android.JobRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.modify.ModifyNewActivity;
import com.rendalio.android.features.my.invite.InviteFriendActivity;
import com.rendalio.android.pro.R;

import org.junit.Test;

/** The My tab and its quick actions: VIP, tickets → diamonds, quick withdraw. */
public class MyFragmentNewTest extends JobRun {

    @Test
    public void myTabShowsTheAccountAndOpensItsScreens() throws Exception {
        steps("wait 2", "click tv_tab_my", "wait 2");
        // These starting values are what the exchange and withdraw tests below compute from: 100
        // in tv_money, 99 in tv_my_present.
        assertText("小红", R.id.tv_name);
        assertText("100", R.id.tv_money);
        assertText("99", R.id.tv_my_present);
        assertTrue(shown(R.id.tv_withdraw));
        steps("click iv_modify");
        // The screen opened is checked by the foreground activity's class; "back" has to come
        // first in the next script so iv_invitation is clicked on the tab again.
        assertEquals(ModifyNewActivity.class, run.foreground().getClass());
        steps("back", "click iv_invitation");
        assertEquals(InviteFriendActivity.class, run.foreground().getClass());
    }

    @Test
    public void eachTabTitleOpensItsOwnPage() throws Exception {
        steps("wait 2", "click tv_tab_my", "wait 2");
        assertText("未填写", R.id.tv_school);
        steps("click 动态", "wait 1");
        // The "动态" title selects page index 1, the second page, which holds rv_publish.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) view(R.id.viewpager)).getCurrentItem());
        assertTrue(shown(R.id.rv_publish));
    }

    @Test
    public void vipApplicationIsStoredAndShown() throws Exception {
        steps("wait 2", "click tv_tab_my", "wait 2", "click iv_vip", "wait 2");
        assertEquals("申请需要人工受理，请联系客服", text(R.id.contentTv));
        steps("click sureTv", "wait 1");
        // vipType 1 in the refetched account shows the application reached the backend, and the
        // VIP icon is disabled afterwards.
        assertEquals(1, info().get("vipType").getAsInt());
        assertFalse(view(R.id.iv_vip).isEnabled());
    }

    @Test
    public void exchangeMovesBothBalances() throws Exception {
        steps("wait 2", "click tv_tab_my", "wait 2", "click tv_translate_diamond", "wait 1");
        // Worked numbers: 99 tickets round down to 90, which buy 9 diamonds at ten tickets each.
        assertEquals("确定将90点券兑换为9钻石吗？", text(R.id.contentTv));
        steps("click rightTv", "wait 2");
        JsonObject account = info();
        // money holds the tickets (99 − 90 = 9) and ticketAmount the diamonds (100 + 9 = 109); on
        // the tab, tv_money shows ticketAmount and tv_my_present shows money.
        assertEquals(9, account.get("money").getAsInt());
        assertEquals(109, account.get("ticketAmount").getAsInt());
        assertText("109", R.id.tv_money);
        assertText("9", R.id.tv_my_present);
        // 9 tickets are not worth a diamond
        steps("click tv_translate_diamond", "wait 1");
        assertEquals("您目前点券数还不能兑换钻石!", lastToast());
    }

    @Test
    public void quickWithdrawHoldsTheTickets() throws Exception {
        steps("wait 2", "click tv_tab_my", "wait 2", "click tv_withdraw", "wait 1");
        // The same 90 of 99 tickets as the exchange, paid out as 9 yuan instead of diamonds.
        assertEquals("确定将90点券提现为9元吗？", text(R.id.contentTv));
        steps("click rightTv", "wait 2");
        assertEquals("提现需要人工受理，请联系客服", text(R.id.contentTv));
        // money falls from 99 to 9 right after confirming, while the request waits for manual
        // handling; the first withdraw/list record has rmbAmount 9.0, compared with delta 0 for an
        // exact match.
        assertEquals(9, info().get("money").getAsInt());
        assertEquals(9.0, TestAccounts.post(backend, "withdraw/list", new JsonObject(), token())
                .getAsJsonArray("result").get(0).getAsJsonObject().get("rmbAmount").getAsDouble(), 0);
        assertText("9", R.id.tv_my_present);
    }
}
