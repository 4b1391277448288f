/*
 * Checks text messaging in the chat screens from both ends. Each test signs up a second account,
 * drives the app's screens through text steps, and then logs JMessageClient in as the other
 * account to read the same conversation from that side. Because the logged-in IM user changes
 * during a test, every check made after a login sees only that user's conversations. The app's own
 * account, me, comes from JobRun along with backend, run, steps and assertText.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.LocalImServer;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import com.google.gson.JsonObject;
import com.rendalio.android.JobRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.pro.R;
import org.junit.Test;

/** A text from a friend shows with its unread count under 私聊; the reply reaches the friend, unread there. */
public class ChatActivityTest extends JobRun {

    @Test
    public void textGoesBothWaysWithTheOtherSidesUnreadCount() throws Exception {
        JsonObject friend = TestAccounts.signUp(backend, "13700000001", "secret1", "阿伟", 0);
        String mine = me.get("userName").getAsString();
        String theirs = friend.get("userName").getAsString();
        JMessageClient.login(mine, me.get("userPassword").getAsString(), null);
        // Injects the friend's text straight into the IM server as sent by theirs, so no second
        // device is driven.
        LocalImServer.sendAs(theirs, ConversationType.single, mine, new TextContent("hi there"));
        steps("wait 2", "click tv_tab_im", "wait 1");
        // One injected message gives an unread count of 1 on the IM tab.
        assertText("1", R.id.tv_count);

        steps("click hi there", "wait 1", "type et_chat_input hello back", "click tv_send", "wait 1");
        assertEquals(ChatActivity.class, run.foreground().getClass());
        // Opening the conversation and replying has cleared my unread count for it.
        assertEquals(0, JMessageClient.getSingleConversation(theirs, null).getUnReadMsgCnt());

        // the friend's phone
        JMessageClient.login(theirs, friend.get("userPassword").getAsString(), null);
        // Once logged in as the friend, this is the same single conversation seen from their side.
        Conversation there = JMessageClient.getSingleConversation(mine, null);
        // The one reply is counted unread there because the friend has not opened the
        // conversation.
        assertEquals(1, there.getUnReadMsgCnt());
        assertEquals("hello back", ((TextContent) there.getLatestMessage().getContent()).getText());
    }

    /** 广场 (the club tab's chat room, as MyClubFragment opens it): a text reaches the others who opened the room. */
    @Test
    public void chatRoomTextReachesTheOthersInTheRoom() throws Exception {
        JsonObject other = TestAccounts.signUp(backend, "13700000002", "secret1", "阿伟", 0);
        long room = me.get("roomId").getAsLong();
        JMessageClient.login(other.get("userName").getAsString(), other.get("userPassword").getAsString(), null);
        // The other account opens the room first, so it is among those the room's texts reach.
        Conversation.createChatRoomConversation(room);
        JMessageClient.login(me.get("userName").getAsString(), me.get("userPassword").getAsString(), null);
        steps("wait 2");
        // Opened directly by an Intent carrying the chatroom type, the room id and a name, rather
        // than through the club tab.
        run.foreground().startActivity(new android.content.Intent(run.foreground(), ChatActivity.class)
                .putExtra("conversationType", ConversationType.chatroom).putExtra("chatRoomId", room).putExtra("chatRoomName", "广场"));
        steps("wait 1", "type et_chat_input hello room", "click tv_send", "wait 1");
        assertText("小红", R.id.tv_msg_name); // the IM nickname is the profile's before 我的 is opened

        JMessageClient.login(other.get("userName").getAsString(), other.get("userPassword").getAsString(), null);
        // Back on the other account, this yields that account's view of the room, where my text
        // should be its latest message and unread once.
        Conversation there = Conversation.createChatRoomConversation(room);
        assertEquals(1, there.getUnReadMsgCnt());
        assertEquals("hello room", ((TextContent) there.getLatestMessage().getContent()).getText());
    }
}
