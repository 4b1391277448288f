package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.adapter.UserListAdapter;

/**
 * Members of a club ("groupId") or of a club activity ("extra_Select_Members", user names), by
 * "EXTRA_PAGE_MODE": extra_page_mode_club_delete picks club members to remove,
 * extra_page_mode_active_add club members not yet in the activity, extra_page_mode_active_delete
 * activity members to remove, extra_page_mode_all_active only lists the activity's members. The
 * picked user names go back as "SelectedUser".
 */
public class MembersInChatActivity extends BaseActivity {

    private UserListAdapter adapter;
    private boolean selectMode;

    @Override
    public int getLayout() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra("EXTRA_PAGE_MODE");
        long groupId = getIntent().getLongExtra("groupId", 0);
        ArrayList<String> activityMembers = getIntent().getStringArrayListExtra("extra_Select_Members");
        if (activityMembers == null) activityMembers = new ArrayList<>();
        selectMode = !"extra_page_mode_all_active".equals(mode);
        initTitle(selectMode ? ("extra_page_mode_active_add".equals(mode) ? "添加成员" : "删除成员") : "活动成员");

        adapter = new UserListAdapter(this, selectMode);
        ListView listView = findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (selectMode) adapter.toggle(position);
            else ChatDetailActivity.openProfile(this, adapter.getItem(position));
        });
        if (selectMode) {
            TextView done = findViewById(R.id.tv_title_right);
            done.setVisibility(View.VISIBLE);
            done.setText("确定");
            done.setOnClickListener(v -> {
                Intent data = new Intent();
                data.putStringArrayListExtra("SelectedUser", new ArrayList<>(adapter.selected));
                setResult(RESULT_OK, data);
                finish();
            });
        }

        UserInfo me = JMessageClient.getMyInfo();
        String myName = me == null ? "" : me.getUserName();
        if ("extra_page_mode_club_delete".equals(mode) || "extra_page_mode_active_add".equals(mode)) {
            boolean adding = "extra_page_mode_active_add".equals(mode);
            final List<String> exclude = activityMembers;
            JMessageClient.getGroupMembers(groupId, new RequestCallback<List<GroupMemberInfo>>() {
                @Override
                public void gotResult(int responseCode, String responseMessage, List<GroupMemberInfo> members) {
                    List<UserInfo> users = new ArrayList<>();
                    if (members != null) {
                        for (GroupMemberInfo member : members) {
                            String name = member.getUserInfo().getUserName();
                            if (adding ? exclude.contains(name) : name.equals(myName)) continue;
                            users.add(member.getUserInfo());
                        }
                    }
                    showUsers(users);
                }
            });
        } else {
            List<String> names = new ArrayList<>(activityMembers);
            if (selectMode) names.remove(myName);
            loadUsers(names);
        }
    }

    private void loadUsers(List<String> names) {
        List<UserInfo> users = new ArrayList<>();
        if (names.isEmpty()) showUsers(users);
        for (String name : names) {
            JMessageClient.getUserInfo(name, new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                    if (info != null) users.add(info);
                    showUsers(users);
                }
            });
        }
    }

    private void showUsers(List<UserInfo> users) {
        adapter.setUsers(users);
        findViewById(R.id.tv_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
