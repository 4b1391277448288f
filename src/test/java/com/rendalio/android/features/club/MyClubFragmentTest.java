/*
 * Creates one club directly through club/add with a freshly signed-up user as its owner, stores
 * that user as logged in, launches the app and opens the 俱乐部 tab. It checks that the tab's
 * RecyclerView lists exactly that club by name and that tapping the club opens ChatActivity with
 * the club's pushId as groupId. It also checks that going back and tapping 广场 opens a ChatActivity
 * titled 广场.
 */
package com.rendalio.android.features.club;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.pro.R;

import cn.jpush.im.android.api.JMessageClient;

import jiguang.chat.activity.ChatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 俱乐部 tab's first page, MyClubFragment: my clubs' chats and the square (its join requests: ClubJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class MyClubFragmentTest {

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
    public void clubTabListsMyClubsAndOpensTheirChatAndTheSquare() throws Exception {
        JsonObject me = TestAccounts.signUp(backend, "13800001441", "secret1", "Club", 0);
        JsonObject club = new JsonObject();
        club.addProperty("href", "http://img.example/c.png");
        club.addProperty("name", "夜跑团");
        club.addProperty("province", "广东省");
        club.addProperty("city", "深圳市");
        club.addProperty("area", "南山区");
        club.addProperty("remark", "every night");
        club.addProperty("redPacketMoney", 10);
        club.addProperty("redPacketNum", 2);
        club.addProperty("redPacketSendTime", "20:00");
        // club/add takes the club's image, place, remark and red packet schedule. Its pushId is
        // the IM group id that the chat screen must receive.
        long pushId = TestAccounts.post(backend, "club/add", club, TestAccounts.token(me))
                .getAsJsonObject("result").get("pushId").getAsLong();
        TestAccounts.saveAsLoggedIn(me);
        // the IM SDK keeps its login from the last session
        JMessageClient.login(me.get("userName").getAsString(), me.get("userPassword").getAsString(), null);
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        run.step("click 俱乐部");
        run.step("wait 2");

        RecyclerView list = run.foreground().findViewById(R.id.rv_my_club);
        // Exactly one item is expected, since this fresh user owns only the club made above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("夜跑团", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        // getChildAt(0) is the first laid-out row, which is position 0 because the list holds a
        // single item.
        list.getChildAt(0).performClick();
        run.step("wait 1");
        assertEquals(ChatActivity.class, run.foreground().getClass());
        // 0 is the fallback when groupId is absent, so a missing extra fails against pushId.
        assertEquals(pushId, run.foreground().getIntent().getLongExtra("groupId", 0));

        run.step("back");
        run.step("click 广场");
        run.step("wait 1");
        assertEquals(ChatActivity.class, run.foreground().getClass());
        assertEquals("广场", ((TextView) run.foreground().findViewById(R.id.tv_title_middle)).getText().toString());
    }
}
