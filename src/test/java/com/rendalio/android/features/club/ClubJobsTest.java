/*
 * Drives the app as a club owner against a backend that is started once for the class, then checks
 * the outcome through backend endpoints and the IM SDK. One test creates a club through its form,
 * including the club's red packet settings. It then sends a red packet in the new club's chat and
 * checks the stored club, the packet, the diamond balance and the chat list. The other test has
 * two applicants ask to join over the IM SDK, and the owner accepts one and refuses the other on
 * the system message screen. It checks the row states, the group members and the RefuseGroupEntry
 * saved at the refused user's next login.
 */
package com.rendalio.android.features.club;

import static com.rendalio.android.TestAccounts.club;
import static com.rendalio.android.TestAccounts.post;
import static com.rendalio.android.TestAccounts.saveAsLoggedIn;
import static com.rendalio.android.TestAccounts.signUp;
import static com.rendalio.android.TestAccounts.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import com.activeandroid.query.Select;
import app.chat.contact.AccountManager;
import com.rendalio.android.features.im.msg.AddFriendMsgActivity;
import com.rendalio.android.features.main.MainActivity;
import jiguang.chat.database.RefuseGroupEntry;
import jiguang.chat.database.UserEntry;
import android.widget.TextView;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.pro.R;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.activity.ChatActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Clubs as their owner runs them: create one, then send a red packet in its chat. */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Logs the account in with its backend userName and userPassword. The callback asserts a zero
     * code and puts the server's message in the failure text. ClubHallFragmentTest calls this from
     * the same package.
     */
    static void imLogin(JsonObject account) {
        JMessageClient.login(account.get("userName").getAsString(), account.get("userPassword").getAsString(), new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                assertEquals(message, 0, code);
            }
        });
    }

    @Test
    public void createdClubIsListedAndItsChatTakesARedPacket() throws Exception {
        JsonObject owner = signUp(backend, "13900000011", "secret1", "Owner", 0);
        // The owner is stored as the app's logged-in account, so the steps below start straight at
        // the 俱乐部 tab with no login form; the IM login is made separately.
        saveAsLoggedIn(owner);
        imLogin(owner);
        AppRun run = new AppRun();
        run.launch();
        for (String step : new String[] {"wait 3", "click 俱乐部", "click tv_create_club", "click 确认创建",
                "click rl_head", "pick " + System.getProperty("basedir", ".") + "/src/test/resources/run/avatar.png", "wait 2", "type et_name MyClub",
                "type et_description Nice club", "click ll_city", "click 确定", "click ll_red_page"}) {
            run.step(step);
        }
        assertFalse(run.foreground().findViewById(R.id.tv_send_packet).isEnabled()); // an untouched packet is not set
        // These steps set the club's own packet (5 over 2, with a time), create the club and open
        // its chat. They then send a separate packet of 10 to 2 people with the message good luck.
        for (String step : new String[] {"type et_money 5", "type et_number_packet 2", "click ll_time", "click 确定", "click tv_send_packet",
                "click tv_create_club", "wait 2", "click MyClub", "click tv_red_packet", "type et_money 10",
                "type et_number_packet 2", "type et_msg good luck", "click tv_send_packet", "wait 2"}) {
            run.step(step);
        }

        // the club was stored with the form's values and 50 diamonds paid; the packet took 10 more
        JsonObject club = post(backend, "club/queryNew", new JsonObject(), token(owner))
                .getAsJsonArray("result").get(0).getAsJsonObject();
        // The first entry of queryNew is read as the club just made.
        assertEquals("MyClub", club.get("name").getAsString());
        assertEquals("Nice club", club.get("remark").getAsString());
        assertTrue(club.get("joined").getAsBoolean());
        // type 2 asks redpacketPull/list for packets the owner sent. Exactly one, the chat packet
        // of 10, is expected, so the club form's 5 setting is not counted as a sent packet.
        JsonObject sent = new JsonObject();
        sent.addProperty("type", 2);
        JsonArray packets = post(backend, "redpacketPull/list", sent, token(owner)).getAsJsonArray("result");
        assertEquals(1, packets.size());
        assertEquals(10, packets.get(0).getAsJsonObject().get("money").getAsInt());
        assertEquals(2, packets.get(0).getAsJsonObject().get("count").getAsInt());
        // 40 follows from a start of 100, less 50 for the club and 10 for the packet.
        assertEquals(40, post(backend, "user-cent/info", new JsonObject(), token(owner))
                .getAsJsonObject("result").get("ticketAmount").getAsInt());
        // back in the club's chat, the packet message is shown
        Activity chat = run.foreground();
        assertEquals(ChatActivity.class, chat.getClass());
        // The list texts double as the failure message, so a missing message shows what the chat
        // does hold.
        assertTrue(texts(chat.findViewById(R.id.lv_chat_msg)).toString(),
                texts(chat.findViewById(R.id.lv_chat_msg)).toString().contains("good luck"));
        run.step("back"); // the one chat screen: back leaves it for the club tab
        assertEquals(MainActivity.class, run.foreground().getClass());
    }

    @Test
    public void ownerAcceptsOneJoinRequestAndRefusesAnother() throws Exception {
        JsonObject owner = signUp(backend, "13900000021", "secret1", "Boss", 0);
        JsonObject accepted = signUp(backend, "13900000022", "secret1", "Amy", 1);
        JsonObject refused = signUp(backend, "13900000023", "secret1", "Bea", 1);
        long gid = club(backend, owner, "Hall");
        // two other phones (their profile step set their IM nickname) ask to join while the owner is logged out
        for (JsonObject applicant : new JsonObject[] {accepted, refused}) {
            imLogin(applicant);
            UserInfo me = JMessageClient.getMyInfo();
            me.setNickname(applicant.get("nickname").getAsString());
            JMessageClient.updateMyInfo(UserInfo.Field.nickname, me, null);
            JMessageClient.applyJoinGroup(gid, "申请加入俱乐部 Hall", null);
        }
        // With the IM SDK logged out and AccountManager reloaded, the owner then signs in through
        // the login form steps.
        JMessageClient.logout();
        AccountManager.INSTANCE.loadAccount();
        AppRun run = new AppRun();
        run.launch();
        for (String step : new String[] {"wait 2", "type et_email 13900000021", "type et_pwd secret1", "click tv_login",
                "wait 2", "click 俱乐部", "wait 1", "click ll_system_message", "wait 1"}) {
            run.step(step);
        }
        Activity screen = run.foreground();
        assertEquals(AddFriendMsgActivity.class, screen.getClass());
        // Rows are found by name, not by position, so the order in which the two requests arrive
        // does not matter.
        row(screen, "Amy").findViewById(R.id.item_add_btn).performClick();
        row(screen, "Bea").findViewById(R.id.item_reject_btn).performClick();
        run.step("wait 1");

        assertEquals("已同意", ((TextView) row(screen, "Amy").findViewById(R.id.item_state)).getText().toString());
        assertEquals("已拒绝", ((TextView) row(screen, "Bea").findViewById(R.id.item_state)).getText().toString());
        List<String> members = new ArrayList<>();
        // The callback fills members, and the assertions read the list right after the call with
        // no wait step in between.
        JMessageClient.getGroupMembers(gid, new RequestCallback<List<GroupMemberInfo>>() {
            @Override
            public void gotResult(int code, String message, List<GroupMemberInfo> list) {
                for (GroupMemberInfo m : list) members.add(m.getUserInfo().getUserName());
            }
        });
        assertTrue(members.toString(), members.contains(accepted.get("userName").getAsString()));
        assertTrue(members.toString(), !members.contains(refused.get("userName").getAsString()));
        // the refused applicant's phone (its own login saved its UserEntry) is told at its next login
        UserEntry bea = new UserEntry(refused.get("userName").getAsString(), JMessageClient.getMyInfo().getAppKey());
        bea.save();
        imLogin(refused);
        run.step("wait 1");
        // Exactly one refusal must be recorded against Bea's entry after her login.
        assertEquals(1, new Select().from(RefuseGroupEntry.class).where("User = ?", bea.getId()).execute().size());
    }

    /** The list row whose name is that text. */
    private static View row(Activity screen, String name) {
        // Gathers every view in the window, takes the first item_name TextView whose text equals
        // name, and climbs parents until one contains item_add_btn; that view is the row. When
        // nothing matches, the error lists every TextView's text and marks item_name ones with an
        // asterisk.
        List<View> all = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v.getId() == R.id.item_name && name.equals(((TextView) v).getText().toString())) {
                View row = v;
                while (row.findViewById(R.id.item_add_btn) == null) row = (View) row.getParent();
                return row;
            }
        }
        StringBuilder seen = new StringBuilder();
        for (View v : all) if (v instanceof TextView) seen.append(v.getId() == R.id.item_name ? "*" : "").append(((TextView) v).getText()).append('|');
        throw new AssertionError("no row " + name + " in " + seen);
    }

    /**
     * Depth first, with each parent added before its children, so out follows the view tree's
     * order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Each item is built from the adapter with no recycled view, so items outside the screen are
     * included too. Every item must hold a tv_msg_content TextView.
     */
    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) item.findViewById(R.id.tv_msg_content)).getText().toString());
        }
        return texts;
    }
}
