/*
 * Runs the Discover tab's lucky draw, party tasks and rankings end to end against one backend for
 * the class. Before each test, two fresh accounts, a publisher and an applicant, are signed up
 * under numbers from a shared counter. Most setup then goes straight through backend endpoints via
 * publishTask, operate and avatar. startAs saves an account as logged in, logs it into the IM SDK,
 * launches a new AppRun and opens the Discover tab. Results are read back from the backend, from
 * the IM SDK, or from the screen through shown, image, toast and text.
 */
package com.rendalio.android.features.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.rendalio.android.features.other.NewOtherActivity;
import com.rendalio.android.pro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.activity.ForwardMsgActivity;

/** Discover's jobs as users run them: the lucky draw, signing up for a party task, the publisher's review, the task menu. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTasksTest {

    private static BackendServer backend;
    /**
     * Counts the accounts made so far across the class. Each sign-up increments it first, so the
     * numbers run 13900000001, 13900000002 and onward and stay unique on the shared backend.
     */
    private static int users;
    /**
     * Replaced before every test by signUp, as is applicant.
     */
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
        // Fresh accounts in every test keep balances and tasks from earlier tests out of each
        // check.
        publisher = TestAccounts.signUp(backend, "1390000" + String.format("%04d", ++users), "secret1", "Pub", 0);
        applicant = TestAccounts.signUp(backend, "1390000" + String.format("%04d", ++users), "secret1", "App", 0);
    }

    /** The app started as that user (account saved, IM logged in), on the Discover tab. */
    private AppRun startAs(JsonObject account) throws Exception {
        // The account is saved and AccountManager reloaded before launch, so the app starts signed
        // in. The empty callback ignores the IM login result.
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

    /**
     * Shorthand for a type 1 (个人任务) task named Dinner, published by the publisher.
     */
    private JsonObject publishTask(int reward) throws Exception {
        return publishTask(publisher, "Dinner", 1, reward);
    }

    /**
     * Posts a task with a fixed cover, start time, place, remark, subject 1 and an invite count of
     * 2. giftNum is the reward, held from the publisher's diamonds: a reward of 20 takes 100 down
     * to 80. The result carries at least id and pushId.
     */
    private JsonObject publishTask(JsonObject as, String name, int type, int reward) throws Exception {
        JsonObject t = new JsonObject();
        String[][] fields = {{"href", "http://img/c.png"}, {"name", name}, {"startTime", "2099-01-01 18:00"},
                {"province", "广东省"}, {"city", "深圳市"}, {"area", "南山区"}, {"address", "Road 1"}, {"remark", "Come"}};
        for (String[] f : fields) t.addProperty(f[0], f[1]);
        t.addProperty("subjectTypeId", 1);
        t.addProperty("type", type);
        t.addProperty("giftNum", reward);
        t.addProperty("inviteNum", 2);
        return TestAccounts.post(backend, "party-task/add", t, TestAccounts.token(as)).getAsJsonObject("result");
    }

    /**
     * ticketAmount from user/config is the diamond balance. New accounts start at 100, as the draw
     * test's 100 - 10 + prize shows.
     */
    private int diamonds(JsonObject account) throws Exception {
        return TestAccounts.post(backend, "user/config", new JsonObject(), TestAccounts.token(account))
                .getAsJsonObject("result").get("ticketAmount").getAsInt();
    }

    /**
     * party-task/getById asked as the given user. Its status depends on who asks: after one
     * review, the accepted user reads 6 and the refused one reads 5.
     */
    private JsonObject task(JsonObject as, int id) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        return TestAccounts.post(backend, "party-task/getById", q, TestAccounts.token(as)).getAsJsonObject("result");
    }

    private JsonObject signUpAnother(String nickname) throws Exception {
        return TestAccounts.signUp(backend, "1390000" + String.format("%04d", ++users), "secret1", nickname, 0);
    }

    /**
     * Posts as that user and ignores the reply.
     */
    private static void operate(JsonObject as, String path, JsonObject body) throws Exception {
        TestAccounts.post(backend, path, body, TestAccounts.token(as));
    }

    /** The texts of the views with that id in the page in front (scrolling down shows them), top to bottom. */
    private static List<String> shown(Activity screen, int id) {
        List<String> out = new ArrayList<>();
        View root = screen.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(frame); // frames: a pager's scroll moves on and ends
        root.draw(frame);
        // Passing the window width keeps only views whose left edge lies on screen, which drops
        // pager pages that sit off to the side.
        collect(root, id, root.getWidth(), out);
        return out;
    }

    private static void collect(View v, int id, int width, List<String> out) {
        // isShown also checks ancestors, so a hidden subtree ends here without being walked.
        if (!v.isShown()) return;
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        // Only the x position is tested, so rows below the visible height are still collected, in
        // tree order.
        if (v.getId() == id && v instanceof TextView && xy[0] >= 0 && xy[0] < width) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, width, out);
    }

    /** Sets the account's avatar (user/modify) to an address on the backend; returns it. */
    private static String avatar(JsonObject as, String name) throws Exception {
        // The address points at the test backend's files path, so it can be compared with what
        // Glide was asked to load.
        JsonObject m = new JsonObject();
        m.addProperty("headerUrl", backend.baseUrl() + "files/" + name);
        operate(as, "user/modify", m);
        return m.get("headerUrl").getAsString();
    }

    /** The address the image view was asked to load (its Glide request's model). */
    private static Object image(View v) {
        // Glide keeps its view target under this tag id, and ReflectionHelpers reads that target's
        // model field.
        return ReflectionHelpers.getField(v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model");
    }

    private static String toast() {
        View v = ShadowToast.getLatestToast().getView(); // the app's own toast view is a TextView
        // Otherwise the text is read from the standard message id inside the toast's view.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(android.R.id.message))).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void drawCostsTheConfigPriceAndPaysThePrize() throws Exception {
        AppRun run = startAs(applicant);
        run.step("click rl_prize");
        run.step("wait 1");
        // lottery/list is called with no token, and its rules string must equal tv_rule.
        run.step("click tv_draw_rule"); // the rules lottery/list sends
        assertEquals(TestAccounts.post(backend, "lottery/list", new JsonObject(), null).get("rules").getAsString(),
                ((TextView) run.foreground().findViewById(R.id.tv_rule)).getText().toString());
        run.step("back");
        run.step("click iv_draw");
        run.step("click 确定");
        run.step("wait 6");

        // The result dialog is read only after the confirm and wait steps.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof DrawDialog);
        JsonObject page = new JsonObject();
        page.addProperty("curPage", 1);
        page.addProperty("pageSize", 20);
        JsonArray draws = TestAccounts.post(backend, "lottery/report", page, TestAccounts.token(applicant)).getAsJsonArray("result");
        // The first lottery/report entry is this draw, the applicant's only one, and its
        // ticketAmount is the prize.
        int prize = draws.get(0).getAsJsonObject().get("ticketAmount").getAsInt();
        assertEquals(String.valueOf(prize), text(result, R.id.tv_draw_amount));
        // Start 100, less 10 for the draw, plus the prize: a prize of 30 gives 120.
        assertEquals(100 - 10 + prize, diamonds(applicant));
    }

    @Test
    public void drawWithTooFewDiamondsOnlyTells() throws Exception {
        publishTask(95); // 5 diamonds left, a draw costs 10
        AppRun run = startAs(publisher);
        run.step("click rl_prize");
        run.step("click iv_draw");

        Dialog shown = ShadowDialog.getLatestDialog();
        // OneButtonDialog is the notice shown instead of a draw. The balance staying at 5 shows
        // that nothing was charged.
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
        // tv_define and then 下一步 confirm the sign-up.
        run.step("click tv_define");
        run.step("click 下一步");
        run.step("wait 2");
        assertEquals(TaskDetailActivity.class, run.foreground().getClass());
        assertEquals(4, task(applicant, id).get("status").getAsInt()); // my sign-up pending
        TextView status = run.foreground().findViewById(R.id.tv_bottom_status); // shown on a task without hotel
        assertTrue(status.isShown());
        assertEquals("已申请", status.getText().toString());

        // a second applicant, signed up from another phone
        JsonObject other = TestAccounts.signUp(backend, "1390000" + String.format("%04d", ++users), "secret1", "Other", 0);
        JsonObject apply = new JsonObject();
        apply.addProperty("partyId", id);
        // type 0 signs up; later tests post type 2 with a userName for the publisher's acceptance.
        apply.addProperty("type", 0);
        TestAccounts.post(backend, "party-task-user/operate", apply, TestAccounts.token(other));

        run = startAs(publisher);
        // tv_mission_new counts the two pending sign-ups awaiting the publisher.
        assertEquals("2", ((TextView) run.foreground().findViewById(R.id.tv_mission_new)).getText().toString());
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click ll_system_message");
        run.step("wait 2");
        assertEquals(AddFriendMsgActivity.class, run.foreground().getClass());
        // the system rebuilds the screen (rotation): its list comes back
        ActivityController<AddFriendMsgActivity> rebuilt =
                Robolectric.buildActivity(AddFriendMsgActivity.class, run.foreground().getIntent()).setup().recreate();
        run.step("wait 2");
        // The rebuilt copy must load both requests on its own; it is paused, stopped and destroyed
        // once checked.
        assertEquals(2, ((RecyclerView) rebuilt.get().findViewById(R.id.rv_task)).getAdapter().getItemCount());
        rebuilt.pause().stop().destroy();
        run.step("click item_add_btn"); // newest first: Other
        run.step("wait 2");
        run.step("click item_reject_btn"); // then App
        run.step("wait 2");

        // The accepted Other reads 6 and the refused applicant reads 5, each seeing the task from
        // its own side.
        assertEquals(6, task(other, id).get("status").getAsInt());
        assertEquals(5, task(applicant, id).get("status").getAsInt());
        List<String> members = new ArrayList<>();
        // The task's group id is its pushId. The asserted list, publisher then Other, leaves the
        // refused applicant out.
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
        // The applicant signs up through the backend before the app starts.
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

        // 80 is the publisher's 100 less the 20 reward held, and the applicant quitting leaves it
        // there.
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
        // Cancelling sets status 3, and the balance returns to 100.
        assertEquals(3, task(publisher, id).get("status").getAsInt());
        assertEquals(100, diamonds(publisher)); // the reward back
    }

    @Test
    public void rankingsOrderByReceivedAndGivenAndOpenTheUser() throws Exception {
        JsonObject giver = signUpAnother("Giver");
        JsonObject gift = new JsonObject();
        gift.addProperty("giftId", 4); // 20 diamonds
        gift.addProperty("userName", applicant.get("userName").getAsString());
        operate(publisher, "gift/send", gift);
        gift.addProperty("giftId", 2); // 5 diamonds
        gift.addProperty("userName", publisher.get("userName").getAsString());
        operate(giver, "gift/send", gift);
        List<String> firsts = List.of(avatar(publisher, "pub.png"), avatar(applicant, "app.png")); // given, received

        AppRun run = startAs(applicant);
        run.step("wait 1");
        // riv_rank_img1 and riv_rank_img2 must have requested exactly those two addresses.
        assertEquals(firsts, List.of(image(run.foreground().findViewById(R.id.riv_rank_img1)), image(run.foreground().findViewById(R.id.riv_rank_img2))));
        run.step("click rl_ranking");
        run.step("wait 2");
        // Received: App got 20 and Pub got 5, so App comes first; Giver received nothing and is
        // not listed.
        assertEquals(List.of("App", "Pub"), shown(run.foreground(), R.id.tv_name)); // received
        // Given: Pub gave 20 and Giver gave 5, while App gave nothing.
        run.step("click 实力榜");
        run.step("wait 2");
        assertEquals(List.of("Pub", "Giver"), shown(run.foreground(), R.id.tv_name)); // given
        // Tapping a name opens NewOtherActivity with that user's userName extra.
        run.step("click Pub");
        assertEquals(NewOtherActivity.class, run.foreground().getClass());
        assertEquals(publisher.get("userName").getAsString(), run.foreground().getIntent().getStringExtra("userName"));
    }

    @Test
    public void aFinishedTaskOnlyToastsAnOpenOneOpensItsDetail() throws Exception {
        JsonObject open = publishTask(20);
        JsonObject cancel = new JsonObject();
        // A second task, Old, is published and cancelled at once, so the list shows it as
        // finished.
        cancel.addProperty("partyTaskId", publishTask(publisher, "Old", 1, 10).get("id").getAsInt());
        operate(publisher, "party-task/cancel-party-task", cancel);
        AppRun run = startAs(applicant);
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click Old");
        // A finished task leaves the app on TaskCenterActivity with only a toast.
        assertEquals("聚会任务已结束", toast());
        assertEquals(TaskCenterActivity.class, run.foreground().getClass());
        run.step("click Dinner");
        Intent detail = run.foreground().getIntent();
        assertEquals(TaskDetailActivity.class, run.foreground().getClass());
        // id and pushId both arrive as int extras. 0 is the fallback, so missing extras fail.
        assertEquals(List.of(open.get("id").getAsInt(), open.get("pushId").getAsInt()), List.of(detail.getIntExtra("id", 0), detail.getIntExtra("pushId", 0)));
    }

    @Test
    public void anAcceptedApplicantSeesTheMembersAndOpensTheGroupChat() throws Exception {
        JsonObject t = publishTask(20);
        JsonObject apply = new JsonObject();
        apply.addProperty("partyId", t.get("id").getAsInt());
        apply.addProperty("type", 0);
        operate(applicant, "party-task-user/operate", apply);
        // The same body is reused: type 2 with the applicant's userName, posted by the publisher,
        // accepts the sign-up.
        apply.addProperty("type", 2);
        apply.addProperty("userName", applicant.get("userName").getAsString());
        operate(publisher, "party-task-user/operate", apply);
        List<Object> members = List.of(avatar(publisher, "pub.png"), avatar(applicant, "app.png"));

        AppRun run = startAs(applicant);
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click Dinner");
        run.step("wait 1");
        // The text, trailing space included, must match exactly: one sign-up, two passed
        // (publisher and applicant), and 2 invited less 2 passed leaves none still needed.
        assertEquals("报名1人 | 已通过2人 还差0人 ", ((TextView) run.foreground().findViewById(R.id.tv_have_join)).getText().toString());
        ViewGroup row = run.foreground().findViewById(R.id.rv_task_join);
        // The first two member rows show the publisher's avatar, then the applicant's.
        assertEquals(members, List.of(image(row.getChildAt(0).findViewById(R.id.riv_avatar)), image(row.getChildAt(1).findViewById(R.id.riv_avatar))));
        run.step("back");
        run.step("click ll_system_message");
        run.step("wait 2");
        assertEquals("Pub", ((TextView) run.foreground().findViewById(R.id.item_name)).getText().toString()); // the other side
        run.step("click tv_join"); // 去参加
        Intent chat = run.foreground().getIntent();
        assertEquals(ChatActivity.class, run.foreground().getClass());
        assertEquals(t.get("pushId").getAsLong(), chat.getLongExtra("groupId", 0));
        assertEquals("Dinner", chat.getStringExtra("conv_title"));
    }

    @Test
    public void taskTypeFilterReloadsTheList() throws Exception {
        publishTask(publisher, "Dinner", 1, 10);
        publishTask(publisher, "Shop", 2, 10);
        AppRun run = startAs(applicant);
        run.step("click rl_mission");
        run.step("wait 2");
        // Each entry is a filter label followed by the titles expected first, in order; under
        // 全部任务, Shop, the later task, comes before Dinner.
        String[][] filters = {{"个人任务", "Dinner"}, {"商业任务", "Shop"}, {"全部任务", "Shop", "Dinner"}};
        for (String[] f : filters) {
            run.step("click rl_condition");
            run.step("click " + f[0]);
            run.step("wait 2");
            List<String> titles = shown(run.foreground(), R.id.tv_title);
            // Only as many leading titles as expected are compared, so other tasks further down
            // the shared backend's list cannot fail the check.
            assertEquals(List.of(f).subList(1, f.length), titles.subList(0, Math.min(titles.size(), f.length - 1)));
        }
    }

    @Test
    public void myTasksListAllCreatedAndSignedUp() throws Exception {
        publishTask(publisher, "Mine", 1, 10);
        // The applicant publishes Theirs, which the publisher then signs up for, and Unjoined,
        // which the publisher does not join.
        int theirs = publishTask(applicant, "Theirs", 1, 10).get("id").getAsInt();
        publishTask(applicant, "Unjoined", 1, 10);
        JsonObject apply = new JsonObject();
        apply.addProperty("partyId", theirs);
        apply.addProperty("type", 0);
        operate(publisher, "party-task-user/operate", apply);

        AppRun run = startAs(publisher);
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click 我的任务");
        run.step("wait 2");
        // 我的任务 lists created and signed-up tasks together, Theirs first, and leaves Unjoined out.
        assertEquals(List.of("Theirs", "Mine"), shown(run.foreground(), R.id.tv_title));
        run.step("click 我发起的");
        run.step("wait 2");
        assertEquals(List.of("Mine"), shown(run.foreground(), R.id.tv_title));
        run.step("click 我报名的");
        run.step("wait 2");
        assertEquals(List.of("Theirs"), shown(run.foreground(), R.id.tv_title));
    }

    @Test
    public void publishTaskRefusesAMissingFieldThenAddsAndEdits() throws Exception {
        AppRun run = startAs(publisher);
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click iv_crate_task");
        run.step("wait 2");
        run.step("click tv_title_right");
        // Submitting the empty form stops at the first missing field, the cover.
        assertEquals("请上传封面", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // These steps fill the form: a cover picked from a drawable, the 个人任务 type, the theme 运动,
        // time, title, area, address, invite count, a reward of 20, the hotel switch and the
        // explanation.
        String[] steps = {"click riv_cover", "pick src/main/res/drawable-xhdpi/icon_gift.png", "click tv_task_type",
                "click 个人任务", "click tv_task_theme", "wheel 运动", "click 确定", "click tv_time", "click 确定", "type et_title Dinner",
                "click tv_area", "click 确定", "type et_detail_address Road 1", "click iv_arrow_invite_total_right",
                "click et_reword_money", "click 20", "click tv_define", "click switch_hotel", "click tv_know",
                "type et_detail_explain Come", "wait 2", "click tv_title_right", "wait 3"};
        for (String step : steps) run.step(step);
        assertEquals(TaskCenterActivity.class, run.foreground().getClass());
        JsonObject mine = new JsonObject();
        mine.addProperty("curPage", 1);
        mine.addProperty("pageSize", 20);
        mine.addProperty("type", "1");
        mine.addProperty("subType", 1);
        // The first queryPage result is the new task, since this fresh publisher has made no
        // other.
        JsonObject t = TestAccounts.post(backend, "party-task/queryPage", mine, TestAccounts.token(publisher))
                .getAsJsonArray("result").get(0).getAsJsonObject();
        int id = t.get("id").getAsInt();
        t = task(publisher, id);
        assertEquals("Dinner", t.get("name").getAsString());
        assertTrue(t.get("href").getAsString().startsWith("http"));
        // Reward 20, invite count 3 and flag 1 must all be stored; the flag is read under
        // allopatryAllopatryFlag.
        assertEquals(List.of(20, 3, 1), List.of(t.get("giftNum").getAsInt(), t.get("inviteNum").getAsInt(), t.get("allopatryAllopatryFlag").getAsInt()));
        assertTrue(t.get("pushId").getAsLong() > 0);
        assertEquals(80, diamonds(publisher)); // the reward held

        run.step("back"); // the list shows the new task when opened again
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click Dinner");
        run.step("wait 2");
        run.step("click iv_title_right");
        run.step("click 编辑聚会");
        run.step("wait 2");
        run.step("type et_title Lunch");
        run.step("click tv_title_right");
        run.step("wait 3");
        assertEquals("Lunch", task(publisher, id).get("name").getAsString());
        assertEquals(3, task(publisher, id).get("subjectTypeId").getAsInt()); // the theme 运动 kept
        assertEquals(80, diamonds(publisher));
        List<String> groupNames = new ArrayList<>(); // the task's group (club list, forward list) follows the title
        JMessageClient.getGroupInfo(t.get("pushId").getAsLong(), new GetGroupInfoCallback() {
            @Override
            public void gotResult(int code, String message, GroupInfo info) {
                groupNames.add(info.getGroupName());
            }
        });
        run.step("wait 1");
        assertEquals(List.of("Lunch"), groupNames);
    }

    @Test
    public void taskMenuInvitesWithATaskCard() throws Exception {
        JsonObject t = publishTask(20);
        AppRun run = startAs(publisher);
        run.step("click rl_mission");
        run.step("wait 2");
        run.step("click Dinner");
        run.step("wait 2");
        run.step("click iv_title_right");
        run.step("click 邀请好友");
        run.step("wait 1");
        assertEquals(ForwardMsgActivity.class, run.foreground().getClass());
        // The invite puts a card message into the task's group conversation, and that card carries
        // the partyId and partyName extras.
        cn.jpush.im.android.api.model.Message card = JMessageClient.getGroupConversation(t.get("pushId").getAsLong()).getLatestMessage();
        assertEquals(t.get("id").getAsString(), card.getContent().getStringExtra("partyId"));
        assertEquals("Dinner", card.getContent().getStringExtra("partyName"));
    }
}
