package jiguang.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rendalio.android.features.other.NewOtherActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.net.factory.DataManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.adapter.UserListAdapter;

/**
 * The members of a conversation ("conversationType", "targetId"): the group's members, or the
 * other user and me; a member opens that user's profile.
 */
public class ChatDetailActivity extends BaseActivity {

    @Inject
    public DataManager dataManager;

    private UserListAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent().inject(this);
        initTitle("聊天信息");
        adapter = new UserListAdapter(this, false);
        ListView listView = findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openProfile(this, adapter.getItem(position)));

        ConversationType type = (ConversationType) getIntent().getSerializableExtra("conversationType");
        String targetId = getIntent().getStringExtra("targetId");
        if (type == ConversationType.group) {
            JMessageClient.getGroupMembers(Long.parseLong(targetId), new RequestCallback<List<GroupMemberInfo>>() {
                @Override
                public void gotResult(int responseCode, String responseMessage, List<GroupMemberInfo> members) {
                    List<UserInfo> users = new ArrayList<>();
                    if (members != null) for (GroupMemberInfo member : members) users.add(member.getUserInfo());
                    showUsers(users);
                }
            });
        } else if (type == ConversationType.single || type == null) {
            JMessageClient.getUserInfo(targetId, new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                    List<UserInfo> users = new ArrayList<>();
                    if (info != null) users.add(info);
                    if (JMessageClient.getMyInfo() != null) users.add(JMessageClient.getMyInfo());
                    showUsers(users);
                }
            });
        } else {
            showUsers(new ArrayList<>());
        }
    }

    private void showUsers(List<UserInfo> users) {
        adapter.setUsers(users);
        findViewById(R.id.tv_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The user's profile: my own, a friend's or a stranger's. */
    static void openProfile(android.content.Context context, UserInfo user) {
        UserInfo me = JMessageClient.getMyInfo();
        int whom;
        if (me != null && me.getUserName().equals(user.getUserName())) whom = NewOtherActivity.Companion.getWhomSelf();
        else if (user.isFriend()) whom = NewOtherActivity.Companion.getWhomFriend();
        else whom = NewOtherActivity.Companion.getWhomStranger();
        NewOtherActivity.Companion.start(context, user.getUserName(), whom, user.getNickname(), false);
    }
}
