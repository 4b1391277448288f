/*
 * Shows the logged-in user's stored friend invitations and lets the user answer the received ones.
 * onViewCreated clears the cached new-friend count, wires the list, and calls load(), which fills
 * the shared entries list from the local database. A tap on an unanswered received invitation
 * starts NewFriendActivity for a result and passes the row's index. onActivityResult uses that
 * index to update the same FriendRecommendEntry, saves it, and redraws. The adapter, the click
 * listener and the result handler all index the one entries list, so a position is only valid
 * while that list keeps its order.
 */
package jiguang.chat.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rendalio.android.features.friend.NewFriendActivity;

import java.util.ArrayList;
import java.util.List;

import app.helper.ImageUtils;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.database.FriendRecommendEntry;
import jiguang.chat.database.UserEntry;
import jiguang.chat.entity.FriendInvitation;
import jiguang.chat.utils.SharePreferenceManager;

/**
 * The friend requests stored for the logged-in user (FriendRecommendCallback, ContactActions): a
 * request received opens NewFriendActivity to accept or decline it; the row then shows the answer.
 */
public class FriendFragment extends Fragment {

    /**
     * Request code passed to startActivityForResult; onActivityResult ignores any result that
     * carries another code.
     */
    private static final int REQUEST_ANSWER = 1;

    /**
     * The adapter reads this list directly, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private final List<FriendRecommendEntry> entries = new ArrayList<>();
    private RequestAdapter adapter;
    private View emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the stored count of new friend requests each time this view is built.
        SharePreferenceManager.setCachedNewFriendNum(0);
        emptyView = view.findViewById(R.id.tv_empty);
        adapter = new RequestAdapter();
        ListView listView = view.findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            FriendRecommendEntry entry = entries.get(position);
            // Only rows in the INVITED state with btnState 0 open the answer screen. Answered,
            // sent, accepted or refused rows ignore the tap.
            if (!FriendInvitation.INVITED.getValue().equals(entry.state) || entry.btnState != 0) return;
            Intent intent = new Intent(getContext(), NewFriendActivity.class);
            intent.putExtra("userName", entry.username);
            intent.putExtra("reason", entry.reason);
            intent.putExtra("targetAppKey", entry.appKey);
            // The row index travels to the answer screen and back as "position", so the result can
            // find this same entry.
            intent.putExtra("position", position);
            // Uses the Fragment's own startActivityForResult, so the answer arrives in this
            // fragment's onActivityResult rather than the host activity's.
            startActivityForResult(intent, REQUEST_ANSWER);
        });
        load();
    }

    private void load() {
        // Cleared first so that a repeated load does not duplicate rows.
        entries.clear();
        UserInfo me = JMessageClient.getMyInfo();
        // With no logged-in user info or no matching UserEntry, the list stays empty and the empty
        // view is shown.
        UserEntry user = me == null ? null : UserEntry.getUser(me.getUserName(), me.getAppKey());
        if (user != null) {
            List<FriendRecommendEntry> list = new Select().from(FriendRecommendEntry.class).where("User = ?", user).execute();
            // Copies the query result in reverse order; rows returned as A, B, C are shown as C,
            // B, A.
            for (int i = list.size() - 1; i >= 0; i--) entries.add(list.get(i));
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** NewFriendActivity answers with result code 2: "btn_state" 2 accepted, 1 declined. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ANSWER || resultCode != 2 || data == null) return;
        int position = data.getIntExtra("position", -1);
        // A missing extra gives -1, so this bound check also covers results that carry no
        // position.
        if (position < 0 || position >= entries.size()) return;
        FriendRecommendEntry entry = entries.get(position);
        // A missing "btn_state" reads as 0, which makes the row tappable again under the check in
        // the click listener.
        entry.btnState = data.getIntExtra("btn_state", 0);
        // Only 2 changes the state. For 1 the state stays INVITED, but btnState 1 blocks further
        // taps and selects the declined label.
        if (entry.btnState == 2) entry.state = FriendInvitation.ACCEPTED.getValue();
        // Saving to the database keeps the answer across later loads.
        entry.save();
        adapter.notifyDataSetChanged();
    }

    private class RequestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_user, parent, false);
            }
            FriendRecommendEntry entry = entries.get(position);
            ImageUtils.loadRoundImage((RoundedImageView) convertView.findViewById(R.id.riv_avatar), entry.avatar);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(entry.displayName);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(entry.reason);
            TextView state = convertView.findViewById(R.id.tv_count);
            state.setVisibility(View.VISIBLE);
            state.setText(stateText(entry));
            return convertView;
        }

        private String stateText(FriendRecommendEntry entry) {
            // The checks run in this order. An accepted answer wins, then a local decline, then
            // the refused and inviting states. Anything else, including an unanswered INVITED row,
            // gets the last label. For example, state INVITING with btnState 0 returns the waiting
            // label.
            if (entry.btnState == 2 || FriendInvitation.ACCEPTED.getValue().equals(entry.state)) return "已同意";
            if (entry.btnState == 1) return "已拒绝";
            if (FriendInvitation.BE_REFUSED.getValue().equals(entry.state)) return "被拒绝";
            if (FriendInvitation.INVITING.getValue().equals(entry.state)) return "等待验证";
            return "查看";
        }
    }
}
