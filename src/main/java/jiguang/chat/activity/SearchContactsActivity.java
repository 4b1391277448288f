package jiguang.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendalio.android.data.model.BaseModel;
import com.rendalio.android.data.model.club.ClubBean;
import com.rendalio.android.data.model.im.AddUserInfoActivity;
import com.rendalio.android.features.club.ClubDetailActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.api.ApiEndpoints;
import app.helper.JsonUtils;
import app.net.factory.DataManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.adapter.UserListAdapter;

/**
 * Finds a user by user name (a hit opens AddUserInfoActivity) or, with EXTRA_SEARCH_TYPE =
 * SEARCH_TYPE_GROPU, the clubs whose name holds the words typed (a hit opens ClubDetailActivity).
 */
public class SearchContactsActivity extends BaseActivity {

    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    public static final int SEARCH_TYPE_USER = 0;
    public static final int SEARCH_TYPE_GROPU = 1;

    @Inject
    public DataManager dataManager;

    private boolean searchGroup;
    private EditText etSearch;
    private UserListAdapter userAdapter;
    private final List<ClubBean> clubs = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent().inject(this);
        searchGroup = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, SEARCH_TYPE_USER) == SEARCH_TYPE_GROPU;
        initTitle(searchGroup ? "搜索俱乐部" : "添加好友");
        etSearch = findViewById(R.id.et_search);
        etSearch.setVisibility(View.VISIBLE);
        etSearch.setHint(searchGroup ? "输入俱乐部名称" : "输入用户名");
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search();
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        TextView searchBtn = findViewById(R.id.tv_title_right);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setText("搜索");
        searchBtn.setOnClickListener(v -> search());

        userAdapter = new UserListAdapter(this, false);
        ListView listView = findViewById(R.id.lv_list);
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (searchGroup) {
                ClubBean club = clubs.get(position);
                ClubDetailActivity.Launcher.launch(this, club.getPushId() == null ? 0 : club.getPushId(),
                        club.getJoined() != null && club.getJoined());
            } else {
                AddUserInfoActivity.Companion.goPage(this, userAdapter.getItem(position).getUserName());
            }
        });
    }

    private void search() {
        String words = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(words)) return;
        if (searchGroup) searchClubs(words);
        else searchUser(words);
    }

    private void searchUser(String userName) {
        JMessageClient.getUserInfo(userName, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                List<UserInfo> users = new ArrayList<>();
                if (responseCode == 0 && info != null) users.add(info);
                userAdapter.setUsers(users);
                findViewById(R.id.tv_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** The newest clubs, those whose name holds the words, shown as rows of name and place. */
    private void searchClubs(String words) {
        JsonObject params = new JsonObject();
        params.addProperty("curPage", 1);
        params.addProperty("pageSize", 1000);
        dataManager.post(ApiEndpoints.url("club/queryNew"), params).subscribe(response -> {
            BaseModel<List<ClubBean>> model = JsonUtils.parseBaseModelList(response, ClubBean.class);
            clubs.clear();
            List<UserInfo> rows = new ArrayList<>();
            if (model != null && model.getResult() != null) {
                for (ClubBean club : model.getResult()) {
                    if (club.getName() == null || !club.getName().contains(words)) continue;
                    clubs.add(club);
                    UserInfo row = new UserInfo();
                    row.setNickname(club.getName());
                    row.setSignature((club.getProvince() == null ? "" : club.getProvince())
                            + (club.getCity() == null ? "" : club.getCity()));
                    row.setAvatar(club.getHref());
                    rows.add(row);
                }
            }
            userAdapter.setUsers(rows);
            findViewById(R.id.tv_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }, throwable -> showToast("搜索失败"));
    }
}
