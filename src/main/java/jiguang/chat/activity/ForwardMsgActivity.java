package jiguang.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import jiguang.chat.R;
import jiguang.chat.adapter.ConversationListAdapter;
import jiguang.chat.application.JGApplication;

/**
 * Sends the messages in JGApplication.forwardMsg to the conversation the user picks.
 */
public class ForwardMsgActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("选择会话");
        ConversationListAdapter adapter = new ConversationListAdapter(this);
        ListView listView = findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        List<Conversation> conversations = JMessageClient.getConversationList();
        adapter.setConversations(conversations);
        findViewById(R.id.tv_empty).setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = adapter.getItem(position);
            for (Message msg : JGApplication.forwardMsg) {
                JMessageClient.sendMessage(conversation.createSendMessage(msg.getContent()));
            }
            JGApplication.forwardMsg.clear();
            showToast("已发送");
            finish();
        });
    }
}
