/*
 * Shows the logged-in user's stored group requests, once, each time the view is created. It reuses
 * the chat list layout, hides its ListView and shows a RecyclerView driven by GroupVerdapter. The
 * rows are read from the local database for the current UserEntry, reversed, and handed to the
 * adapter in one call. Nothing here reloads them later.
 */
package jiguang.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.adapter.GroupVerdapter;
import jiguang.chat.database.GroupApplyEntry;
import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

/**
 * The club join requests, invitations and own applications stored for the logged-in user, newest
 * first, answered in place through GroupVerdapter.
 */
public class GroupFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset the stored count of new group requests, because the list is now on screen.
        SharePreferenceManager.setCachedNewGroupNum(0);
        // The shared layout holds both a ListView and a RecyclerView; only the RecyclerView is
        // used here.
        view.findViewById(R.id.lv_list).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        GroupVerdapter adapter = new GroupVerdapter(R.layout.item_group_owner_recomend);
        recyclerView.setAdapter(adapter);

        List<GroupApplyEntry> entries = new ArrayList<>();
        UserInfo me = JMessageClient.getMyInfo();
        UserEntry user = me == null ? null : UserEntry.getUser(me.getUserName(), me.getAppKey());
        if (user != null) {
            List<GroupApplyEntry> list = new Select().from(GroupApplyEntry.class).where("User = ?", user).execute();
            entries.addAll(list);
            // Reverses the rows in the order the query returned them; three rows A, B, C become C,
            // B, A.
            Collections.reverse(entries);
        }
        adapter.setNewData(entries);
        // Shown only when no user was resolved or the query returned nothing.
        view.findViewById(R.id.tv_empty).setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
