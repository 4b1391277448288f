package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.adapter.UserListAdapter;

/**
 * Picks friends not yet in the group "add_friend_group_id"; their user names go back as
 * "SelectedUser".
 */
public class SelectFriendActivity extends BaseActivity {

    private UserListAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("选择好友");
        adapter = new UserListAdapter(this, true);
        ListView listView = findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> adapter.toggle(position));
        TextView done = findViewById(R.id.tv_title_right);
        done.setVisibility(View.VISIBLE);
        done.setText("确定");
        done.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra("SelectedUser", new ArrayList<>(adapter.selected));
            setResult(RESULT_OK, data);
            finish();
        });

        long groupId = getIntent().getLongExtra("add_friend_group_id", 0);
        JMessageClient.getGroupMembers(groupId, new RequestCallback<List<GroupMemberInfo>>() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<GroupMemberInfo> members) {
                List<String> inGroup = new ArrayList<>();
                if (members != null) for (GroupMemberInfo member : members) inGroup.add(member.getUserInfo().getUserName());
                ContactManager.getFriendList(new GetUserInfoListCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, List<UserInfo> friends) {
                        List<UserInfo> users = new ArrayList<>();
                        if (friends != null) for (UserInfo friend : friends) {
                            if (!inGroup.contains(friend.getUserName())) users.add(friend);
                        }
                        adapter.setUsers(users);
                        findViewById(R.id.tv_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }
}
