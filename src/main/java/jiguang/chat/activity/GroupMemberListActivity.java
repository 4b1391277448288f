package jiguang.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.adapter.UserListAdapter;

/**
 * Every member of the group "groupId"; a member opens that user's profile.
 */
public class GroupMemberListActivity extends BaseActivity {

    private UserListAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("俱乐部成员");
        adapter = new UserListAdapter(this, false);
        ListView listView = findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                ChatDetailActivity.openProfile(this, adapter.getItem(position)));
        JMessageClient.getGroupMembers(getIntent().getLongExtra("groupId", 0), new RequestCallback<List<GroupMemberInfo>>() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<GroupMemberInfo> members) {
                List<UserInfo> users = new ArrayList<>();
                if (members != null) for (GroupMemberInfo member : members) users.add(member.getUserInfo());
                adapter.setUsers(users);
                findViewById(R.id.tv_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
