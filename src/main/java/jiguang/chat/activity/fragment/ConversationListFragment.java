/*
 * Fills a list of the logged-in user's conversations of one type and opens the chat screen for a
 * tapped row. onViewCreated builds the adapter and registers the fragment with both the IM
 * client's event receiver and EventBus. onResume and the two event handlers all rebuild the list
 * through refresh, so the rows follow both incoming messages and app-posted conversation changes.
 * onDestroyView undoes both registrations before the view goes away.
 */
package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import jiguang.chat.R;
import jiguang.chat.activity.ChatActivity;
import jiguang.chat.adapter.ConversationListAdapter;
import jiguang.chat.entity.Event;

/**
 * The logged-in user's conversations, latest first, with their unread counts: private chats for
 * the argument "bundle_show_which" 1, club groups for 2. A tap opens the chat.
 */
public class ConversationListFragment extends Fragment {

    private ConversationListAdapter adapter;
    private View emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.tv_empty);
        // The adapter must exist before any refresh, since onResume and both event handlers write
        // into it.
        adapter = new ConversationListAdapter(getContext());
        ListView listView = view.findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> openChat(adapter.getItem(position)));
        // These registrations are paired with the unregistrations in onDestroyView, so events only
        // arrive while the adapter and emptyView belong to a live view.
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void refresh() {
        // Missing arguments or a missing key both fall back to 1. Any value but 2, such as 0 or 3,
        // shows single chats.
        int showWhich = getArguments() == null ? 1 : getArguments().getInt("bundle_show_which", 1);
        ConversationType type = showWhich == 2 ? ConversationType.group : ConversationType.single;
        List<Conversation> shown = new ArrayList<>();
        // For conversations of types single, group and single with showWhich 2, shown holds only
        // the group conversation. When nothing matches, the empty view appears instead.
        for (Conversation conversation : JMessageClient.getConversationList()) {
            if (conversation.getType() == type) shown.add(conversation);
        }
        adapter.setConversations(shown);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openChat(Conversation conversation) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("conv_title", conversation.getTitle());
        intent.putExtra("conversationType", conversation.getType());
        // Group chats are opened by the group id parsed from the target id as a long. Single chats
        // pass the user name and app key instead.
        if (conversation.getType() == ConversationType.group) {
            intent.putExtra("groupId", Long.parseLong(conversation.getTargetId()));
        } else {
            intent.putExtra("targetId", conversation.getTargetId());
            intent.putExtra("targetAppKey", conversation.getTargetAppKey());
        }
        startActivity(intent);
    }

    /** A message arrived: counts and latest messages change. */
    public void onEventMainThread(MessageEvent event) {
        refresh();
    }

    /** A conversation was created or deleted elsewhere in the app. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        refresh();
    }
}
