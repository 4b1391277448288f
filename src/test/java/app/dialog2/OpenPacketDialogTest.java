/*
 * Runs the whole app through AppRun against one backend shared by the class, seeded through its
 * HTTP endpoints and JMessageClient. Three accounts are signed up, a club is made for the first
 * and the other two are added to its chat group. Two red packets are sent, and the third account
 * claims the single share of the second. The test then logs in as the second account, walks the
 * screens by text steps, and checks each packet tap for an OpenPacketDialog or for going straight
 * to OpenPacketDetailActivity.
 */
package app.dialog2;

import static com.rendalio.android.TestAccounts.club;
import static com.rendalio.android.TestAccounts.post;
import static com.rendalio.android.TestAccounts.saveAsLoggedIn;
import static com.rendalio.android.TestAccounts.signUp;
import static com.rendalio.android.TestAccounts.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.features.packet.OpenPacketDetailActivity;
import com.rendalio.android.pro.R;

import java.util.Arrays;

import jiguang.chat.activity.ChatActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A club member taps red packets in the club's chat: one not yet opened, one opened by me, one with none left. */
@RunWith(RobolectricTestRunner.class)
public class OpenPacketDialogTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; every account, club and packet the test creates lives on
        // this server until stopBackend.
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void imLogin(JsonObject account) {
        // The callback asserts a zero result code and passes the server's message as the assertion
        // text, so a failed IM login fails with that message.
        JMessageClient.login(account.get("userName").getAsString(), account.get("userPassword").getAsString(), new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                assertEquals(message, 0, code);
            }
        });
    }

    /**
     * Posts a type 2 packet for group gid, with money split into count shares, and returns the
     * sendId from the reply's result object.
     */
    private static int sendPacket(JsonObject owner, long gid, int money, int count, String message) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("groupId", String.valueOf(gid));
        p.addProperty("type", "2");
        p.addProperty("money", money);
        p.addProperty("count", count);
        p.addProperty("message", message);
        return post(backend, "redpacketSend/sendRedpacket", p, token(owner)).getAsJsonObject("result").get("sendId").getAsInt();
    }

    @Test
    public void notYetOpenedOpensOnTapOpenedByMeAndNoneLeftGoStraightToTheDetail() throws Exception {
        JsonObject owner = signUp(backend, "13900000031", "secret1", "Rich", 0);
        JsonObject me = signUp(backend, "13900000032", "secret1", "Mia", 0);
        JsonObject other = signUp(backend, "13900000033", "secret1", "Ola", 1);
        long gid = club(backend, owner, "Gold");
        imLogin(owner);
        // Called while logged in as the owner, so the other two accounts join the club's chat
        // group and can see and pull its packets.
        JMessageClient.addGroupMembers(gid, Arrays.asList(me.get("userName").getAsString(), other.get("userName").getAsString()), null);
        // Two shares; the logged-in member opens one of them below, so its title later shows 1 of
        // 2 claimed.
        sendPacket(owner, gid, 10, 2, "lucky one");
        // A single share, which the third account pulls next, so none is left when the logged-in
        // member taps it.
        int last = sendPacket(owner, gid, 3, 1, "last one");
        JsonObject pull = new JsonObject();
        pull.addProperty("sendId", last);
        post(backend, "redpacketPull/pullRedpacket", pull, token(other));
        // The second account is saved as logged in before launch, so the app starts in its
        // session.
        saveAsLoggedIn(me);
        imLogin(me);

        AppRun run = new AppRun();
        run.launch();
        // AppRun runs each step in order: a wait, then taps by visible text down to the first
        // packet's message, then another wait.
        for (String step : new String[] {"wait 3", "click 俱乐部", "click Gold", "click lucky one", "wait 1"}) {
            run.step(step);
        }
        // not yet opened: the dialog offers to open it
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be an OpenPacketDialog and still showing.
        assertTrue(dialog instanceof OpenPacketDialog && dialog.isShowing());
        assertEquals("来自Rich的红包", ((TextView) dialog.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_open_packet).getVisibility());
        run.step("click tv_open_packet");
        run.step("wait 1");
        assertEquals(OpenPacketDetailActivity.class, run.foreground().getClass());
        assertEquals("已领取1/2个红包", text(R.id.tv_list_title, run));
        // tv_money may hold decimals, so it is parsed as a double and truncated; the balance must
        // then be 100 plus that share.
        int share = (int) Double.parseDouble(text(R.id.tv_money, run));
        assertEquals(100 + share, post(backend, "user-cent/info", new JsonObject(), token(me))
                .getAsJsonObject("result").get("ticketAmount").getAsInt());

        // opened by me, and none left: no dialog stays, the detail opens
        for (String[] packet : new String[][] {{"lucky one", "已领取1/2个红包"}, {"last one", "已领取1/1个红包"}}) {
            // Back from the detail must land in ChatActivity before the next packet is tapped.
            run.step("back");
            assertEquals(ChatActivity.class, run.foreground().getClass());
            run.step("click " + packet[0]);
            run.step("wait 1");
            assertEquals(OpenPacketDetailActivity.class, run.foreground().getClass());
            // A packet already opened by this member and one with no shares left both skip the
            // dialog, so none is showing and the detail title gives the claimed count.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(packet[1], text(R.id.tv_list_title, run));
        }
    }

    private static String text(int id, AppRun run) {
        // Reads the text of a view in the activity currently in front.
        return ((TextView) run.foreground().findViewById(id)).getText().toString();
    }
}
