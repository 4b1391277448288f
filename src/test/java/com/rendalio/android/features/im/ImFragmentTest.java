/*
 * Runs the add-friend flow across two accounts on one backend shared by the class. The app logs in
 * as the male account, searches the female account by her IM user name, checks her profile screen,
 * and sends a gift with a friend request. The check then switches sides: the backend's
 * received-gift list is read with her token, and JMessage is logged in as her to accept the
 * invitation. This verifies both the server record and the IM contact request.
 */
package com.rendalio.android.features.im;

import static com.rendalio.android.TestAccounts.post;
import static com.rendalio.android.TestAccounts.signUp;
import static com.rendalio.android.TestAccounts.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import backend.BackendServer;
import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.data.model.im.AddUserInfoActivity;
import com.rendalio.android.pro.R;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.database.UserEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The chats tab's add-friend path: search a user, see the profile, send a gift with a friend request. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImFragmentTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void searchedUserGetsTheGiftAndTheFriendRequest() throws Exception {
        JsonObject kim = signUp(backend, "13900000521", "secret1", "Kim", 1);
        JsonObject me = signUp(backend, "13900000522", "secret1", "Lei", 0);
        // The search uses the IM user name from the sign-up reply, which is also what the profile
        // screen must receive as targetId.
        String kimName = kim.get("userName").getAsString();
        // Ends any JMessage session left over, so the login steps below start the IM session for
        // the male account.
        JMessageClient.logout();
        AppRun run = new AppRun();
        run.launch();
        // Logs in, opens the 消息 tab and the add-friend search, then opens the result's name.
        for (String step : new String[] {"wait 2", "type et_email 13900000522", "type et_pwd secret1", "click tv_login",
                "wait 2", "click 消息", "click tv_add_friend", "type et_search " + kimName, "click 搜索", "wait 1",
                "click tv_name", "wait 1"}) {
            run.step(step);
        }
        assertEquals(AddUserInfoActivity.class, run.foreground().getClass());
        assertEquals(kimName, run.foreground().getIntent().getStringExtra("targetId"));
        // Drawables are compared by ConstantState because each getDrawable call returns a new
        // object that shares that state.
        assertEquals(run.foreground().getDrawable(R.mipmap.sex_woman_02).getConstantState(), // Kim's IM gender: a woman
                ((ImageView) run.foreground().findViewById(R.id.tv_sex)).getDrawable().getConstantState());
        // Picks the 棒棒糖 gift, confirms it with tv_define, then submits the request with ll_sub.
        for (String step : new String[] {"click tv_add_friend", "wait 2", "click 棒棒糖", "click tv_define", "wait 1",
                "click ll_sub", "wait 2"}) {
            run.step(step);
        }
        assertTrue(ShadowToast.showedToast("好友请求已发送"));

        // Kim's phone (its login saved its UserEntry): the gift arrived and the request waits to be accepted
        assertEquals(5, post(backend, "gift/gift-receive-list", new JsonObject(), token(kim)).get("giftSum").getAsInt());
        new UserEntry(kimName, run.foreground().getPackageName()).save();
        List<Integer> codes = new ArrayList<>();
        // Collects each result code in call order; both calls must have reported before the
        // assertion, which runs right after them.
        BasicCallback record = new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                codes.add(code);
            }
        };
        // Logs the sender out of JMessage, then in as the receiver with the password from her
        // sign-up reply.
        JMessageClient.logout();
        JMessageClient.login(kimName, kim.get("userPassword").getAsString(), record);
        ContactManager.acceptInvitation(me.get("userName").getAsString(), null, record);
        // 0 is JMessage's success code: one for the login, one for accepting the request.
        assertEquals(List.of(0, 0), codes);
    }
}
