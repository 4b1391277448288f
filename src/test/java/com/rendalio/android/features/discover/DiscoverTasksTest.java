package com.rendalio.android.features.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.chat.contact.AccountManager;
import app.dialog2.DrawDialog;
import app.dialog2.OneButtonDialog;
import backend.BackendServer;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.im.msg.AddFriendMsgActivity;
import com.rendalio.android.pro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Discover's jobs as users run them: the lucky draw, signing up for a party task, the publisher's review, the task menu. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTasksTest {

    private static BackendServer backend;
    private static int users;
    private JsonObject publisher;
    private JsonObject applicant;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void signUp() throws Exception {
        publisher = TestAccounts.signUp(backend, "1390000" + String.format("%04d", ++users), "secret1", "Pub", 0);
        applicant = TestAccounts.signUp(backend, "1390000" + String.format("%04d", ++users), "secret1", "App", 0);
    }

    /** The app started as that user (account saved, IM logged in), on the Discover tab. */
    private AppRun startAs(JsonObject account) throws Exception {
        TestAccounts.saveAsLoggedIn(account);
        AccountManager.INSTANCE.loadAccount();
        JMessageClient.login(account.get("userName").getAsString(), account.get("userPassword").getAsString(), new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
            }
        });
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        run.step("click rl_tab_discover");
        return run;
    }

    private JsonObject publishTask(int reward) throws Exception {
        JsonObject t = new JsonObject();
        String[][] fields = {{"href", "http://img/c.png"}, {"name", "Dinner"}, {"startTime", "2099-01-01 18:00"},
                {"province", "广东省"}, {"city", "深圳市"}, {"area", "南山区"}, {"address", "Road 1"}, {"remark", "Come"}};
        for (String[] f : fields) t.addProperty(f[0], f[1]);
        t.addProperty("subjectTypeId", 1);
        t.addProperty("type", 1);
        t.addProperty("giftNum", reward);
        t.addProperty("inviteNum", 2);
        return TestAccounts.post(backend, "party-task/add", t, TestAccounts.token(publisher)).getAsJsonObject("result");
    }

    private int diamonds(JsonObject account) throws Exception {
        return TestAccounts.post(backend, "user/config", new JsonObject(), TestAccounts.token(account))
                .getAsJsonObject("result").get("ticketAmount").getAsInt();
    }

    private JsonObject task(JsonObject as, int id) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        return TestAccounts.post(backend, "party-task/getById", q, TestAccounts.token(as)).getAsJsonObject("result");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void drawCostsTheConfigPriceAndPaysThePrize() throws Exception {
        AppRun run = startAs(applicant);
        run.step("click rl_prize");
        run.step("click iv_draw");
        run.step("click 确定");
        run.step("wait 6");

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof DrawDialog);
        JsonObject page = new JsonObject();
        page.addProperty("curPage", 1);
        page.addProperty("pageSize", 20);
        JsonArray draws = TestAccounts.post(backend, "lottery/report", page, TestAccounts.token(applicant)).getAsJsonArray("result");
        int prize = draws.get(0).getAsJsonObject().get("ticketAmount").getAsInt();
        assertEquals(String.valueOf(prize), text(result, R.id.tv_draw_amount));
        assertEquals(100 - 10 + prize, diamonds(applicant));
    }

    @Test
    public void drawWithTooFewDiamondsOnlyTells() throws Exception {
        publishTask(95); // 5 diamonds left, a draw costs 10
        AppRun run = startAs(publisher);
        run.step("click rl_prize");
        run.step("click iv_draw");

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof OneButtonDialog);
        assertEquals(5, diamonds(publisher));
    }

    @Test
    public void signUpThenThePublisherAcceptsOrRejects() throws Exception {
        int id = publishTask(20).get("id").getAsInt();
        AppRun run = startAs(applicant);
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click Dinner");
        run.step("wait 2");
        run.step("click tv_define");
        run.step("click 下一步");
        run.step("wait 2");
        assertEquals(TaskDetailActivity.class, run.foreground().getClass());
        assertEquals(4, task(applicant, id).get("status").getAsInt()); // my sign-up pending

        // a second applicant, signed up from another phone
        JsonObject other = TestAccounts.signUp(backend, "1390000" + String.format("%04d", ++users), "secret1", "Other", 0);
        JsonObject apply = new JsonObject();
        apply.addProperty("partyId", id);
        apply.addProperty("type", 0);
        TestAccounts.post(backend, "party-task-user/operate", apply, TestAccounts.token(other));

        run = startAs(publisher);
        assertEquals("2", ((TextView) run.foreground().findViewById(R.id.tv_mission_new)).getText().toString());
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click ll_system_message");
        run.step("wait 2");
        assertEquals(AddFriendMsgActivity.class, run.foreground().getClass());
        run.step("click item_add_btn"); // newest first: Other
        run.step("wait 2");
        run.step("click item_reject_btn"); // then App
        run.step("wait 2");

        assertEquals(6, task(other, id).get("status").getAsInt());
        assertEquals(5, task(applicant, id).get("status").getAsInt());
        List<String> members = new ArrayList<>();
        JMessageClient.getGroupInfo(task(publisher, id).get("pushId").getAsLong(), new GetGroupInfoCallback() {
            @Override
            public void gotResult(int code, String message, GroupInfo info) {
                info.getGroupMembers().forEach(m -> members.add(m.getUserName()));
            }
        });
        run.step("wait 1");
        assertEquals(List.of(publisher.get("userName").getAsString(), other.get("userName").getAsString()), members);
    }

    @Test
    public void taskMenuCancelsForThePublisherAndQuitsForAnApplicant() throws Exception {
        int id = publishTask(20).get("id").getAsInt();
        JsonObject apply = new JsonObject();
        apply.addProperty("partyId", id);
        apply.addProperty("type", 0);
        TestAccounts.post(backend, "party-task-user/operate", apply, TestAccounts.token(applicant));

        AppRun run = startAs(applicant);
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click Dinner");
        run.step("wait 2");
        run.step("click iv_title_right");
        run.step("click 放弃参与聚会");
        run.step("wait 2");
        assertEquals(1, task(applicant, id).get("status").getAsInt()); // open to sign up again

        assertEquals(80, diamonds(publisher));
        run = startAs(publisher);
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click Dinner");
        run.step("wait 2");
        run.step("click iv_title_right");
        run.step("click 取消聚会");
        run.step("click 确认取消");
        run.step("wait 2");
        assertEquals(TaskCenterActivity.class, run.foreground().getClass());
        assertEquals(3, task(publisher, id).get("status").getAsInt());
        assertEquals(100, diamonds(publisher)); // the reward back
    }
}
