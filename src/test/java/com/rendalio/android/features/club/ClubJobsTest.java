package com.rendalio.android.features.club;

import static com.rendalio.android.TestAccounts.post;
import static com.rendalio.android.TestAccounts.saveAsLoggedIn;
import static com.rendalio.android.TestAccounts.signUp;
import static com.rendalio.android.TestAccounts.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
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
        saveAsLoggedIn(owner);
        imLogin(owner);
        AppRun run = new AppRun(null);
        run.launch();
        for (String step : new String[] {"wait 3", "click 俱乐部", "click tv_create_club", "click 确认创建",
                "click rl_head", "pick " + System.getProperty("basedir", ".") + "/src/test/resources/run/avatar.png", "wait 2", "type et_name MyClub",
                "type et_description Nice club", "click ll_city", "click 确定", "click ll_red_page",
                "type et_money 5", "type et_number_packet 2", "click ll_time", "click 确定", "click tv_send_packet",
                "click tv_create_club", "wait 2", "click MyClub", "click tv_red_packet", "type et_money 10",
                "type et_number_packet 2", "type et_msg good luck", "click tv_send_packet", "wait 2"}) {
            run.step(step);
        }

        // the club was stored with the form's values and 50 diamonds paid; the packet took 10 more
        JsonObject club = post(backend, "club/queryNew", new JsonObject(), token(owner))
                .getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("MyClub", club.get("name").getAsString());
        assertEquals("Nice club", club.get("remark").getAsString());
        assertTrue(club.get("joined").getAsBoolean());
        JsonObject sent = new JsonObject();
        sent.addProperty("type", 2);
        JsonArray packets = post(backend, "redpacketPull/list", sent, token(owner)).getAsJsonArray("result");
        assertEquals(1, packets.size());
        assertEquals(10, packets.get(0).getAsJsonObject().get("money").getAsInt());
        assertEquals(2, packets.get(0).getAsJsonObject().get("count").getAsInt());
        assertEquals(40, post(backend, "user-cent/info", new JsonObject(), token(owner))
                .getAsJsonObject("result").get("ticketAmount").getAsInt());
        // back in the club's chat, the packet message is shown
        Activity chat = run.foreground();
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(texts(chat.findViewById(R.id.lv_chat_msg)).toString(),
                texts(chat.findViewById(R.id.lv_chat_msg)).toString().contains("good luck"));
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) item.findViewById(R.id.tv_msg_content)).getText().toString());
        }
        return texts;
    }
}
