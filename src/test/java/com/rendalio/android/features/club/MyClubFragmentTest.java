package com.rendalio.android.features.club;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.features.im.msg.AddFriendMsgActivity;
import com.rendalio.android.pro.R;

import cn.jpush.im.android.api.JMessageClient;

import jiguang.chat.activity.ChatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyClubFragment (orphan variant of the club tab; called as its class says): my clubs' chats and the requests. */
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
    public void listsMyClubsAndOpensTheirChatAndTheRequests() throws Exception {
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
        long pushId = TestAccounts.post(backend, "club/add", club, TestAccounts.token(me))
                .getAsJsonObject("result").get("pushId").getAsLong();
        TestAccounts.saveAsLoggedIn(me);
        // the IM SDK keeps its login from the last session
        JMessageClient.login(me.get("userName").getAsString(), me.get("userPassword").getAsString(), null);
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        FragmentActivity host = (FragmentActivity) run.foreground();
        MyClubFragment clubs = new MyClubFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, clubs).commitNow();
        run.step("wait 2");

        RecyclerView list = clubs.requireView().findViewById(R.id.rv_my_club);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("夜跑团", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        list.getChildAt(0).performClick();
        run.step("wait 1");
        assertEquals(ChatActivity.class, run.foreground().getClass());
        assertEquals(pushId, run.foreground().getIntent().getLongExtra("groupId", 0));

        clubs.requireView().findViewById(R.id.ll_system_message).performClick();
        run.step("wait 1");
        assertEquals(AddFriendMsgActivity.class, run.foreground().getClass());
        assertEquals(2, run.foreground().getIntent().getIntExtra("isAddFriendMsg", 0));
    }
}
