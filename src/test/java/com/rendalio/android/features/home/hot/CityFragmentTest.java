package com.rendalio.android.features.home.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.friend.AddFriendActivity;
import com.rendalio.android.features.pay.PayActivity;
import com.rendalio.android.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "同城" feed (the home tab's default page) as the signed-in user "Me" sees it: Bob (newest) and
 * Anna, each with a post, are the rows; likes, reports and gifts go through the rows' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CityFragmentTest {

    private BackendServer backend;
    private JsonObject me;
    private JsonObject bob;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
        AccountManager.INSTANCE.loadAccount();
        post(TestAccounts.signUp(backend, "13900000001", "secret1", "Anna", 1));
        bob = TestAccounts.signUp(backend, "13900000002", "secret2", "Bob", 0);
        post(bob);
        me = TestAccounts.signUp(backend, "13900000003", "secret3", "Me", 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void post(JsonObject user) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("content", "hello from " + user.get("nickname").getAsString());
        body.add("imgList", new JsonArray());
        TestAccounts.post(backend, "user-cent/save", body, TestAccounts.token(user));
    }

    private AppRun start() throws Exception {
        TestAccounts.saveAsLoggedIn(me);
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 3");
        return run;
    }

    private int diamonds(JsonObject user) throws Exception {
        return TestAccounts.post(backend, "user/config", new JsonObject(), TestAccounts.token(user))
                .getAsJsonObject("result").get("ticketAmount").getAsInt();
    }

    private JsonObject bobsPost() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userName", bob.get("userName").getAsString());
        return TestAccounts.post(backend, "user-cent/list", body, TestAccounts.token(me))
                .getAsJsonArray("result").get(0).getAsJsonObject();
    }

    private static String shownLikes(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_hot);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_zan_count))
                .getText().toString();
    }

    @Test
    public void likeTakesOneDiamondAndShowsTheNewCount() throws Exception {
        AppRun run = start();
        run.step("click iv_zan");
        run.step("click 确定");
        run.step("wait 2");

        assertEquals(99, diamonds(me));
        assertEquals(1, bobsPost().get("likeCount").getAsInt());
        assertEquals("1", shownLikes(run.foreground()));
    }

    /** The balance check reads the stored account: under one diamond the "余额不足" dialog leads to PayActivity. */
    @Test
    public void likeWithoutDiamondsOffersRechargeInstead() throws Exception {
        JsonObject roses = new JsonObject();
        roses.addProperty("giftId", 1);
        roses.addProperty("count", 100);
        roses.addProperty("userName", bob.get("userName").getAsString());
        TestAccounts.post(backend, "gift/send", roses, TestAccounts.token(me));
        AppRun run = start();
        run.step("click iv_zan");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("余额不足", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        run.step("click 充值");
        run.step("wait 1");

        assertEquals(PayActivity.class, run.foreground().getClass());
        assertEquals(0, diamonds(me));
        assertEquals(0, bobsPost().get("likeCount").getAsInt());
    }

    @Test
    public void reportSendsTheTappedOption() throws Exception {
        AppRun run = start();
        run.step("click tv_jubao");
        run.step("click 广告骚扰");
        run.step("wait 2");

        java.util.List<android.widget.Toast> toasts = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
        assertEquals(2, toasts.size());
        assertTrue(texts(toasts.get(1).getView()).contains("感谢您的反馈, 系统将在24小时内处理"));
    }

    /** A stranger gets the gift with a friend request (AddFriendActivity); a friend gets it at once. */
    @Test
    public void giftGoesToFriendsAtOnceAndToStrangersWithARequest() throws Exception {
        AppRun run = start();
        run.step("click iv_add");
        run.step("wait 2");
        run.step("click 棒棒糖");
        run.step("click tv_define");
        run.step("wait 1");

        Activity addFriend = run.foreground();
        assertEquals(AddFriendActivity.class, addFriend.getClass());
        assertEquals(bob.get("userName").getAsString(), addFriend.getIntent().getStringExtra("userName"));
        assertEquals("5", ((TextView) addFriend.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(100, diamonds(me));
        run.step("back");

        // Bob's phone asks, Me's accepts: friends in the IM
        String bobName = bob.get("userName").getAsString();
        String meName = me.get("userName").getAsString();
        JMessageClient.login(bobName, bob.get("userPassword").getAsString(), ok());
        ContactManager.sendInvitationRequest(meName, null, "hi", ok());
        JMessageClient.login(meName, me.get("userPassword").getAsString(), ok());
        ContactManager.acceptInvitation(bobName, null, ok());

        run.step("click iv_add");
        run.step("wait 2");
        run.step("click 棒棒糖");
        run.step("click tv_send");
        run.step("wait 2");

        assertEquals(95, diamonds(me));
        JsonObject received = TestAccounts.post(backend, "gift/gift-receive-list", new JsonObject(), TestAccounts.token(bob));
        assertEquals(5, received.get("giftSum").getAsInt());
        assertEquals(5, TestAccounts.post(backend, "user/config", new JsonObject(), TestAccounts.token(bob))
                .getAsJsonObject("result").get("moeny").getAsInt());
        JsonObject charm = TestAccounts.post(backend, "ranking/charm-ranking-list", new JsonObject(), TestAccounts.token(me))
                .getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(bobName, charm.get("userName").getAsString());
        assertTrue(run.foreground() instanceof com.rendalio.android.features.main.MainActivity);
    }

    private static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static BasicCallback ok() {
        return new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                assertEquals(responseMessage, 0, responseCode);
            }
        };
    }
}
