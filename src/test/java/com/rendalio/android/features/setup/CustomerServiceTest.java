/*
 * Logs the JobRun account into the JMessage client, opens settings from the My tab and taps the
 * rl_custom row. It then checks that ChatActivity is in front with targetId equal to the account's
 * customerUserName, and that exactly one conversation exists.
 */
package com.rendalio.android.features.setup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.jpush.im.android.api.JMessageClient;
import com.rendalio.android.JobRun;
import org.junit.Test;

import jiguang.chat.activity.ChatActivity;

/** 联系客服 in the settings opens the single chat with the account's customerUserName. */
public class CustomerServiceTest extends JobRun {

    @Test
    public void customServiceRowOpensTheChatWithTheServiceAccount() throws Exception {
        // Logged in before the steps because the conversation count at the end is read from this
        // client.
        JMessageClient.login(me.get("userName").getAsString(), me.get("userPassword").getAsString(), null);
        steps("wait 2", "click tv_tab_my", "wait 2", "click iv_set", "wait 1", "click rl_custom", "wait 1");

        Activity chat = run.foreground();
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals(me.get("customerUserName").getAsString(), chat.getIntent().getStringExtra("targetId"));
        assertEquals(1, JMessageClient.getConversationList().size());
    }
}
