/*
 * Turns a list of chat conversations into rows. setConversations replaces the adapter's own list,
 * and getView fills each row from that list. It picks the avatar by the type of conversation
 * target and writes the title. It summarises the latest message through summary() and shows the
 * unread count. summary() is static, so it can turn any Message into a one-line text without an
 * adapter.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import app.chat.contact.ContactActions;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.utils.CustomMsgUtil;

/**
 * Rows of conversations: the target's avatar and title, the latest message and the unread count.
 */
public class ConversationListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Conversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<Conversation> list) {
        conversations.clear();
        // Expects a non-null list. The adapter keeps its own list, so later changes to the
        // caller's list are not seen until the next call.
        conversations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Conversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_user, parent, false);
        }
        Conversation conversation = conversations.get(position);
        RoundedImageView avatar = convertView.findViewById(R.id.riv_avatar);
        // The target is a UserInfo for single chats and a GroupInfo for groups. Any other value,
        // including null, gets the default head icon.
        Object target = conversation.getTargetInfo();
        if (target instanceof UserInfo) ContactActions.INSTANCE.loadUserAvatar(avatar, (UserInfo) target);
        else if (target instanceof GroupInfo) ContactActions.INSTANCE.loadGroupAvatar(avatar, (GroupInfo) target);
        else avatar.setImageResource(R.drawable.jmui_head_icon);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(conversation.getTitle());
        Message latest = conversation.getLatestMessage();
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(latest == null ? "" : summary(context, latest));
        TextView count = convertView.findViewById(R.id.tv_count);
        int unread = conversation.getUnReadMsgCnt();
        // The badge is hidden at zero, and the count is capped for display: 5 shows "5", 150 shows
        // "99+".
        count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        count.setText(unread > 99 ? "99+" : String.valueOf(unread));
        return convertView;
    }

    /** A message in one line: its text, or the kind of a red packet, gift, activity or task card. */
    public static String summary(Context context, Message msg) {
        // Content types other than text, prompt and custom fall through to the generic custom
        // label.
        switch (msg.getContentType()) {
            case text:
                return ((TextContent) msg.getContent()).getText();
            case prompt:
                return ((PromptContent) msg.getContent()).getPromptText();
            case custom:
                // The custom message's type string picks the label. "redpack" and "pullnotify"
                // share one label, "task" adds the party name, and unknown types get the generic
                // custom label.
                switch (CustomMsgUtil.getMsgGiftModel(msg).getMessageType()) {
                    case "redpack":
                    case "pullnotify":
                        return context.getString(R.string.type_package);
                    case "gift":
                        return context.getString(R.string.type_gift);
                    case "activity":
                        return context.getString(R.string.type_activity);
                    case "task":
                        return "[任务] " + CustomMsgUtil.getMsgGiftModel(msg).getPartyName();
                    default:
                        return context.getString(R.string.type_custom);
                }
            default:
                return context.getString(R.string.type_custom);
        }
    }
}
