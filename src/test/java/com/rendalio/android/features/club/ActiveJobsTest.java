/*
 * Drives club activities end to end: an owner's club is made on the backend, members are put in
 * its IM group, and the app opens the club detail as one user and goes into the chat, where
 * create() fills the activity form. Results are checked on screen and against the backend's
 * activity list and the owner's ticket balance. One test covers creating, editing, adding a member
 * and a member enrolling. The other covers a diamond balance that is too low, either when the form
 * loads or only at submit, and a count too large to parse.
 */
package com.rendalio.android.features.club;

import static com.rendalio.android.TestAccounts.club;
import static com.rendalio.android.TestAccounts.post;
import static com.rendalio.android.TestAccounts.signUp;
import static com.rendalio.android.TestAccounts.token;
import static com.rendalio.android.features.club.ClubDetailActivityTest.imAs;
import static com.rendalio.android.features.club.ClubDetailActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.dialog2.OneButtonDialog;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.pro.R;

import java.util.Arrays;
import java.util.Calendar;

import jiguang.chat.activity.ChatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Club activities as the club's owner and members use them from the club's chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActiveJobsTest {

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
     * Runs the steps in order on that run.
     */
    private static void steps(AppRun run, String... steps) throws Exception {
        for (String step : steps) {
            run.step(step);
        }
    }

    /** From the club's chat: 发起活动, the form filled (time a year on, the address picker's first), 支付并发起. */
    private static void create(AppRun run, String name) throws Exception {
        // The wheel is later set to next year, so the start time lies ahead; the first test checks
        // the stored year against the same value.
        steps(run, "click tv_create_active", "wait 0.5");
        assertFalse(run.foreground().findViewById(R.id.tv_create).isEnabled()); // the untouched form is not sent
        // the time last: picking it enables the submit button
        steps(run, "type et_name " + name, "type et_num 5", "click tv_address", "click 确定", "type et_msg Bring water",
                "click ll_time", "wheel " + (Calendar.getInstance().get(Calendar.YEAR) + 1), "click 确定", "click tv_create");
    }

    /** The club's activities as the backend lists them. */
    private static JsonArray activities(JsonObject viewer, long gid) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("pushId", gid);
        // Listed as that viewer, whose token the backend receives; both tests index the returned
        // array.
        return post(backend, "clubActivity/queryActivityList", q, token(viewer)).getAsJsonArray("result");
    }

    private static String text(AppRun run, int id) {
        // Looks only in the foreground activity and expects a TextView.
        return ((TextView) run.foreground().findViewById(id)).getText().toString();
    }

    @Test
    public void ownerCreatesAndEditsAnActivityAMemberEnrolsFromTheList() throws Exception {
        JsonObject owner = signUp(backend, "13900000071", "secret1", "Host", 0);
        JsonObject ivy = signUp(backend, "13900000072", "secret1", "Ivy", 1);
        JsonObject jo = signUp(backend, "13900000073", "secret1", "Jo", 1);
        long gid = club(backend, owner, "Hikers");
        // Ivy and Jo are logged in to the IM in turn to set their nicknames; the owner logs in
        // last, so the group call that follows runs as the owner.
        imAs(ivy);
        imAs(jo);
        ClubJobsTest.imLogin(owner);
        JMessageClient.addGroupMembers(gid, Arrays.asList(ivy.get("userName").getAsString(), jo.get("userName").getAsString()), null);

        AppRun run = open(owner, gid);
        steps(run, "click 进入聊天", "wait 0.5");
        create(run, "Hike");
        steps(run, "click 去发起", "wait 0.5");
        assertEquals(ChatActivity.class, run.foreground().getClass());
        JsonObject made = activities(owner, gid).get(0).getAsJsonObject();
        assertEquals("Hike", made.get("name").getAsString());
        // The picker's first entry, taken by the plain 确定 in create().
        assertEquals("北京市-北京市-东城区", made.get("address").getAsString());
        assertEquals(5, made.get("num").getAsInt());
        // The first four characters of startTime are the year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, Integer.parseInt(made.get("startTime").getAsString().substring(0, 4)));
        assertEquals(30, post(backend, "user-cent/info", new JsonObject(), token(owner)).getAsJsonObject("result").get("ticketAmount").getAsInt());

        // the list, the detail; the owner adds Ivy and renames the activity
        steps(run, "click tv_club_active", "wait 0.5", "click Hike", "wait 0.5");
        assertEquals(ActiveDetailActivity.class, run.foreground().getClass());
        assertEquals("Bring water", text(run, R.id.tv_description));
        steps(run, "click 添加", "wait 0.5", "click Ivy", "click 确定", "wait 0.5");
        // Two before Jo enrols and three after, against the form's limit of 5.
        assertEquals(" 2 人", text(run, R.id.tv_memberCount));
        steps(run, "click 修改资料", "wait 0.5", "type et_name Hike2", "click tv_create", "click 去发起", "wait 0.5");
        assertEquals("Hike2", activities(owner, gid).get(0).getAsJsonObject().get("name").getAsString());

        // Jo enrols from the list: the detail closes, the list shows three of five
        run = open(jo, gid);
        steps(run, "click 进入聊天", "wait 0.5", "click tv_club_active", "wait 0.5", "click Hike2", "wait 0.5", "click tv_join", "wait 0.5");
        assertEquals(ActiveListActivity.class, run.foreground().getClass());
        assertEquals("3", text(run, R.id.tv_count));
        // joined is read from Jo's own listing.
        assertTrue(activities(jo, gid).get(0).getAsJsonObject().get("joined").getAsBoolean());
    }

    @Test
    public void shortOfDiamondsTheFormShowsThePriceBeforeOrAfterTheServerRefuses() throws Exception {
        JsonObject owner = signUp(backend, "13900000081", "secret1", "Kim", 0);
        long gid = club(backend, owner, "Poor");
        AppRun run = open(owner, gid);
        steps(run, "click 进入聊天", "wait 0.5");
        // enough when the form loaded, spent elsewhere before the tap: the server answers 600
        create(run, "Walk");
        // A red packet of 40 sent through the backend lowers the balance after the form has
        // loaded, so only the server can refuse the tap.
        JsonObject packet = new JsonObject();
        packet.addProperty("groupId", String.valueOf(gid));
        packet.addProperty("type", "2");
        packet.addProperty("money", 40);
        packet.addProperty("count", 1);
        post(backend, "redpacketSend/sendRedpacket", packet, token(owner));
        steps(run, "click 去发起", "wait 0.5");
        assertEquals("创建活动需要20钻石，您的钻石余额不足，请先充值", dialogText());
        // These steps bring the run back to the chat so that create() opens a fresh form, this
        // time with the balance already short when it loads.
        steps(run, "click 知道了", "back", "click 确定", "wait 0.5");
        // short when the form loads: the price shows without asking the server
        create(run, "Walk");
        // Same text as the server's refusal, so both paths tell the user the 20-diamond price.
        assertEquals("创建活动需要20钻石，您的钻石余额不足，请先充值", dialogText());
        // Neither attempt created an activity.
        assertEquals(0, activities(owner, gid).size());
        // a count past the number range is no count: the form cannot be sent
        steps(run, "click 知道了", "type et_num 99999999999");
        assertFalse(run.foreground().findViewById(R.id.tv_create).isEnabled());
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a OneButtonDialog that is still showing, so an older
        // dismissed dialog cannot pass.
        assertTrue(dialog instanceof OneButtonDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.contentTv)).getText().toString();
    }
}
