package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rendalio.android.features.im.msg.AddFriendMsgActivity;
import com.rendalio.android.features.other.NewOtherActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.activity.ChatActivity;
import jiguang.chat.adapter.UserListAdapter;
import jiguang.chat.entity.Event;
import jiguang.chat.utils.SharePreferenceManager;

/**
 * The friend list: a tap opens the chat with the friend, a tap on the avatar the friend's profile.
 * The "新的朋友" row above it, with the count of new requests, opens the friend requests.
 */
public class ContactsFragment extends Fragment {

    private UserListAdapter adapter;
    private TextView newFriend;
    private View emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.tv_empty);
        newFriend = view.findViewById(R.id.tv_new_friend);
        newFriend.setVisibility(View.VISIBLE);
        newFriend.setOnClickListener(v -> {
            SharePreferenceManager.setCachedNewFriendNum(0);
            AddFriendMsgActivity.Launcher.start(requireContext(), 1);
        });
        adapter = new UserListAdapter(getContext(), false) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                UserInfo friend = getItem(position);
                row.findViewById(R.id.riv_avatar).setOnClickListener(v -> NewOtherActivity.Companion.start(
                        requireContext(), friend.getUserName(), NewOtherActivity.Companion.getWhomFriend(),
                        friend.getNickname(), false));
                return row;
            }
        };
        ListView listView = view.findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            UserInfo friend = adapter.getItem(position);
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("conv_title", friend.getDisplayName());
            intent.putExtra("targetId", friend.getUserName());
            intent.putExtra("targetAppKey", friend.getAppKey());
            startActivity(intent);
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void refresh() {
        int count = SharePreferenceManager.getCachedNewFriendNum();
        newFriend.setText(count > 0 ? "新的朋友（" + count + "）" : "新的朋友");
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> friends) {
                if (getView() == null) return;
                if (responseCode != 0) {
                    Toast.makeText(getContext(), responseMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                adapter.setUsers(friends);
                emptyView.setVisibility(friends == null || friends.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** A friend was added. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        refresh();
    }
}
