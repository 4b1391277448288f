/*
 * Builds a red-packet history before launch. Rich creates a club group, adds Mia through JMessage
 * and sends a 10-diamond packet split in two. Mia takes one share and sends her own one-share
 * packet worth one more. The app, logged in as Mia, opens the taken packet's detail and follows
 * 红包记录 to PacketInOutListActivity. texts reads five views in a fixed order, checked first for the
 * received list and then, through the menu, for the sent list.
 */
package com.rendalio.android.features.packet;

import static com.rendalio.android.TestAccounts.club;
import static com.rendalio.android.TestAccounts.post;
import static com.rendalio.android.TestAccounts.saveAsLoggedIn;
import static com.rendalio.android.TestAccounts.signUp;
import static com.rendalio.android.TestAccounts.token;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** From an opened packet's detail, 红包记录: the packets I received, then (the menu) those I sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PacketInOutListActivityTest {

    /**
     * Shared by the class: started before the first test and stopped after the last.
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

    private static int send(JsonObject from, long gid, int money, int count) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("groupId", String.valueOf(gid));
        p.addProperty("type", "2");
        p.addProperty("money", money);
        p.addProperty("count", count);
        // The sendId from the reply is what the pull and the detail screen take.
        return post(backend, "redpacketSend/sendRedpacket", p, token(from)).getAsJsonObject("result").get("sendId").getAsInt();
    }

    @Test
    public void recordsShowWhatIReceivedThenWhatISent() throws Exception {
        JsonObject owner = signUp(backend, "13900000091", "secret1", "Rich", 0);
        JsonObject me = signUp(backend, "13900000092", "secret1", "Mia", 1);
        long gid = club(backend, owner, "Gold");
        // Rich has to be logged into JMessage to add Mia to the group; Mia logs in later, just
        // before launch.
        JMessageClient.login(owner.get("userName").getAsString(), owner.get("userPassword").getAsString(), null);
        JMessageClient.addGroupMembers(gid, Arrays.asList(me.get("userName").getAsString()), null);
        int sendId = send(owner, gid, 10, 2);
        JsonObject pull = new JsonObject();
        pull.addProperty("sendId", sendId);
        // pullMoney is Mia's share of Rich's 10 split in two; the test reads it instead of
        // assuming an amount.
        int share = post(backend, "redpacketPull/pullRedpacket", pull, token(me)).getAsJsonObject("result").get("pullMoney").getAsInt();
        // One more than the share, so the sent total differs from the received one: a share of 3
        // would make the sent packet 4.
        int sent = share + 1;
        send(me, gid, sent, 1);
        saveAsLoggedIn(me);
        JMessageClient.login(me.get("userName").getAsString(), me.get("userPassword").getAsString(), null);

        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        // as OpenPacketDialog opens the detail of a packet already taken
        OpenPacketDetailActivity.Launcher.startWithId(run.foreground(), sendId);
        for (String step : new String[] {"wait 1", "click tv_envelope_record", "wait 1"}) {
            run.step(step);
        }
        assertEquals(PacketInOutListActivity.class, run.foreground().getClass());
        // Received: the first row is Rich's packet and the total is Mia's single share.
        assertEquals(Arrays.asList("收到的红包", "Mia的红包", share + "", "Rich", share + "钻石"), texts(run));
        // rl_right opens the menu and rl_out switches to the sent list.
        for (String step : new String[] {"click rl_right", "click rl_out", "wait 1"}) {
            run.step(step);
        }
        // Sent: Mia's own packet of share + 1, listed with her as the sender.
        assertEquals(Arrays.asList("发出的红包", "Mia的红包", sent + "", "Mia", sent + "钻石"), texts(run));
    }

    /** Title, header, total and the first row's sender and amount. */
    private static List<String> texts(AppRun run) {
        List<String> texts = new ArrayList<>();
        // This order fixes the order of the expected lists: title, header, total, then the first
        // row's name and amount.
        for (int id : new int[] {R.id.tv_title, R.id.tv_user_name, R.id.tv_money, R.id.tv_int_out_name, R.id.tv_int_out_money}) {
            texts.add(((TextView) run.foreground().findViewById(id)).getText().toString());
        }
        return texts;
    }
}
