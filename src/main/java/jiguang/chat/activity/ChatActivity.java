/*
 * Runs one conversation screen on JMessageClient. onCreate resolves the conversation from the
 * Intent extras through openConversation, then wires the message list, the send box and the packet
 * button, and registers for message events. onNewIntent does the same resolution again when this
 * instance is reused. Incoming events, sends and send results all call refreshMessages, which
 * clears the unread count and reloads the whole list into MsgAdapter. For a group, the screen also
 * asks the server whether the group is a club before showing the club actions.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendalio.android.data.model.BaseModel;
import com.rendalio.android.data.model.packet.OpenPacketInfoBean;
import com.rendalio.android.features.club.ActiveCreateActivity;
import com.rendalio.android.features.club.ActiveListActivity;
import com.rendalio.android.features.discover.TaskDetailActivity;
import com.rendalio.android.features.packet.PacketSendActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.api.ApiEndpoints;
import app.dialog2.OpenPacketDialog;
import app.helper.JsonUtils;
import app.net.factory.DataManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import jiguang.chat.R;
import jiguang.chat.adapter.ConversationListAdapter;
import jiguang.chat.model.MsgTaskBean;
import jiguang.chat.utils.CustomMsgUtil;

/**
 * One conversation: with a user ("targetId", "targetAppKey"), a group ("groupId") or a chat room
 * ("conversationType" chatroom, "chatRoomId", "chatRoomName"); "conv_title" is its title. Shows the
 * messages, newest last, and sends text; a red packet opens OpenPacketDialog, a task card the task.
 * The conversation is marked read while shown.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Filled by activityComponent().inject in onCreate, and used by loadClub and openPacket to
     * post requests.
     */
    @Inject
    public DataManager dataManager;

    /**
     * The conversation on screen. onCreate sets it, and onNewIntent replaces it when the new
     * Intent names a different one. sendText, refreshMessages and the click handlers all read it.
     */
    private Conversation mConv;
    private MsgAdapter adapter;
    private ListView lvMsg;
    private EditText etInput;

    @Override
    public int getLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before loadClub below, because loadClub needs dataManager.
        activityComponent().inject(this);
        mConv = openConversation(getIntent());
        // Without a conversation nothing else can be set up, so the screen closes before any
        // wiring or registration. onDestroy still runs afterwards, which is why it checks mConv
        // for null.
        if (mConv == null) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra("conv_title");
        // A chat room name, when present, takes precedence over conv_title. An empty result falls
        // back to the conversation's own title.
        if (getIntent().hasExtra("chatRoomName")) title = getIntent().getStringExtra("chatRoomName");
        initTitle(TextUtils.isEmpty(title) ? mConv.getTitle() : title);
        findViewById(R.id.tv_title_middle).setOnClickListener(v -> {
            Intent intent = new Intent(this, ChatDetailActivity.class);
            intent.putExtra("conversationType", mConv.getType());
            intent.putExtra("targetId", mConv.getTargetId());
            startActivity(intent);
        });

        lvMsg = findViewById(R.id.lv_chat_msg);
        adapter = new MsgAdapter();
        lvMsg.setAdapter(adapter);
        lvMsg.setOnItemClickListener((parent, view, position, id) -> onMessageClick(adapter.getItem(position)));

        etInput = findViewById(R.id.et_chat_input);
        findViewById(R.id.tv_send).setOnClickListener(v -> sendText());
        findViewById(R.id.tv_red_packet).setOnClickListener(v -> PacketSendActivity.Launcher.start(this, mConv));
        // Only a group can be a club, so only groups ask the server.
        if (mConv.getType() == ConversationType.group) loadClub();

        // Sends MessageEvent to onEventMainThread for as long as the screen lives. onDestroy
        // unregisters it.
        JMessageClient.registerEventReceiver(this);
        refreshMessages();
    }

    /**
     * The one chat screen (singleTask) started again, as after a red packet is sent: shows the new
     * messages, or the other conversation the new Intent names.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Conversation conv = openConversation(intent);
        // The conversation switches only when the type or target differs, and a null result keeps
        // the current one. The same conversation keeps its title and club row, and only its
        // messages are reloaded below.
        if (conv != null && (conv.getType() != mConv.getType() || !conv.getTargetId().equals(mConv.getTargetId()))) {
            mConv = conv;
            String title = intent.hasExtra("chatRoomName") ? intent.getStringExtra("chatRoomName") : intent.getStringExtra("conv_title");
            initTitle(TextUtils.isEmpty(title) ? mConv.getTitle() : title);
            // The club row is hidden first so that a previous club's buttons do not remain.
            // loadClub shows the row again only after a 200 reply.
            findViewById(R.id.ll_club_actions).setVisibility(View.GONE);
            if (mConv.getType() == ConversationType.group) loadClub();
        }
        refreshMessages();
    }

    /** The conversation the extras name, made when it does not exist yet; null when logged out. */
    private Conversation openConversation(Intent intent) {
        // A missing extra gives null, which is not chatroom, so the group and single-user checks
        // follow.
        ConversationType type = (ConversationType) intent.getSerializableExtra("conversationType");
        if (type == ConversationType.chatroom) {
            // Chat rooms are created directly, never looked up first the way groups and single
            // chats are.
            return Conversation.createChatRoomConversation(intent.getLongExtra("chatRoomId", 0));
        }
        long groupId = intent.getLongExtra("groupId", 0);
        // A groupId of 0 means no group. An Intent that carries both a groupId and a targetId
        // therefore opens the group.
        if (groupId != 0) {
            Conversation conv = JMessageClient.getGroupConversation(groupId);
            return conv != null ? conv : Conversation.createGroupConversation(groupId);
        }
        String targetId = intent.getStringExtra("targetId");
        // This is the only path that returns null: the extras name no chat room, no group and no
        // target user.
        if (targetId == null) return null;
        String appKey = intent.getStringExtra("targetAppKey");
        Conversation conv = JMessageClient.getSingleConversation(targetId, appKey);
        return conv != null ? conv : Conversation.createSingleConversation(targetId, appKey);
    }

    /** A group that is a club gets the club's activity list and a new activity. */
    private void loadClub() {
        JsonObject params = new JsonObject();
        params.addProperty("pushId", mConv.getTargetId());
        // Only code 200 shows the club actions. Any other code, an unparsable body or an error
        // leaves the club row hidden.
        dataManager.post(ApiEndpoints.url("club/getById"), params).subscribe(response -> {
            BaseModel<?> model = JsonUtils.fromJsonObject(response, BaseModel.class);
            if (model == null || model.getCode() == null || model.getCode() != 200) return;
            findViewById(R.id.ll_club_actions).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_club_active).setOnClickListener(v -> {
                Intent intent = new Intent(this, ActiveListActivity.class);
                intent.putExtra("clubId", Long.parseLong(mConv.getTargetId()));
                startActivity(intent);
            });
            findViewById(R.id.tv_create_active).setOnClickListener(
                    v -> ActiveCreateActivity.Companion.startFromConversation(this, mConv));
        }, throwable -> {
        });
    }

    private void sendText() {
        String text = etInput.getText().toString();
        // Text made only of spaces is not sent, but other text is sent as typed, without trimming.
        if (TextUtils.isEmpty(text.trim())) return;
        Message message = mConv.createSendTextMessage(text);
        // When the send finishes, the list is refreshed again so the message's final state shows.
        // A non-zero code also shows a toast.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode != 0) showToast("发送失败");
                refreshMessages();
            }
        });
        JMessageClient.sendMessage(message);
        // The box is cleared and the list reloaded without waiting for the send result, so the
        // list is reloaded twice per send.
        etInput.setText("");
        refreshMessages();
    }

    private void refreshMessages() {
        // Clearing the unread count on every reload keeps the conversation read while it is open.
        mConv.resetUnreadCount();
        adapter.setMessages(mConv.getAllMessage());
        lvMsg.setSelection(adapter.getCount() - 1);
    }

    private void onMessageClick(Message msg) {
        // Only custom messages carry a packet or a task, so taps on other rows do nothing.
        if (msg.getContentType() != cn.jpush.im.android.api.enums.ContentType.custom) return;
        MsgTaskBean bean = CustomMsgUtil.getMsgGiftModel(msg);
        if ("redpack".equals(bean.getMessageType())) {
            openPacket(msg.getContent());
        } else if ("task".equals(bean.getMessageType())) {
            // For a group, the target id is passed as the numeric pushId. Single chats pass 0.
            int pushId = mConv.getType() == ConversationType.group ? Integer.parseInt(mConv.getTargetId()) : 0;
            TaskDetailActivity.Companion.start(this, bean.getPartyId(), pushId);
        }
    }

    /** Reads the packet named by the message's sendId and shows it to be opened. */
    private void openPacket(MessageContent content) {
        String sendId = content.getStringExtra("sendId");
        // sendId can arrive as a string extra or a number extra. A number is cut to an int and
        // turned into a string, so 1234.0 becomes "1234".
        if (sendId == null && content.getNumberExtra("sendId") != null) {
            sendId = String.valueOf(content.getNumberExtra("sendId").intValue());
        }
        // When neither form is present, the message names no packet and the tap does nothing.
        if (sendId == null) return;
        String text = content.getStringExtra("message");
        JsonObject params = new JsonObject();
        params.addProperty("sendId", sendId);
        dataManager.post(ApiEndpoints.url("redpacketPull/getPullRedpacket"), params).subscribe(response -> {
            BaseModel<OpenPacketInfoBean> model = JsonUtils.parseBaseModel(response, OpenPacketInfoBean.class);
            // If parsing failed, a fixed message is shown. Any parsed reply that fails these
            // checks shows the server's own message.
            if (model == null || model.getCode() == null || model.getCode() != 200 || model.getResult() == null) {
                showToast(model == null ? "红包获取失败" : model.getMessage());
                return;
            }
            OpenPacketDialog dialog = new OpenPacketDialog(this);
            // shown first: bindData dismisses it at once for a packet that goes straight to its detail
            dialog.show();
            dialog.bindData(dataManager, model.getResult(), text == null ? "" : text);
        }, throwable -> showToast("红包获取失败"));
    }

    /** A message reached the logged-in user: shown when it belongs to this conversation. */
    public void onEventMainThread(MessageEvent event) {
        Message msg = event.getMessage();
        // Events for other conversations are ignored. A match reloads the whole list instead of
        // appending one message.
        if (msg.getTargetType() == mConv.getType() && msg.getTargetID().equals(mConv.getTargetId())) {
            refreshMessages();
        }
    }

    @Override
    protected void onDestroy() {
        // This also runs after onCreate closed early without registering. It clears the unread
        // count one last time.
        JMessageClient.unRegisterEventReceiver(this);
        if (mConv != null) mConv.resetUnreadCount();
        super.onDestroy();
    }

    /**
     * Keeps its own copy of the messages. setMessages replaces it entirely, so positions always
     * match the latest reload.
     */
    private class MsgAdapter extends BaseAdapter {

        private final List<Message> messages = new ArrayList<>();

        void setMessages(List<Message> list) {
            messages.clear();
            messages.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A reused view has its gravity, name and content set again below,
            // so nothing carries over from its previous message.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_msg, parent, false);
            }
            Message msg = messages.get(position);
            boolean mine = msg.getDirect() == MessageDirect.send;
            ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
            // When there is no sender info, the raw sender id is shown instead of a display name.
            UserInfo from = msg.getFromUser();
            ((TextView) convertView.findViewById(R.id.tv_msg_name)).setText(from == null ? msg.getFromID() : from.getDisplayName());
            TextView content = convertView.findViewById(R.id.tv_msg_content);
            // The base text is the summary that the conversation list also uses. Custom messages
            // then have extra text appended.
            String text = ConversationListAdapter.summary(ChatActivity.this, msg);
            if (msg.getContentType() == cn.jpush.im.android.api.enums.ContentType.custom) {
                MsgTaskBean bean = CustomMsgUtil.getMsgGiftModel(msg);
                if ("redpack".equals(bean.getMessageType())) {
                    // A packet's wish is appended after a space, or nothing is appended when the
                    // message extra is missing.
                    String wish = msg.getContent().getStringExtra("message");
                    text = text + " " + (wish == null ? "" : wish);
                } else if ("task".equals(bean.getMessageType())) {
                    text = text + "\n任务金：" + bean.getPartyGiftNum() + "钻";
                }
            }
            content.setText(text);
            return convertView;
        }
    }
}
