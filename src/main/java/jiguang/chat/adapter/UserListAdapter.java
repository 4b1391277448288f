/*
 * Holds a copy of a user list for display and, in select mode, a set of chosen user names.
 * setUsers replaces the rows and toggle flips one row's name in the public selected set. getView
 * draws each row and sets its check box from that set. Selection is keyed by user name rather than
 * position, so it survives setUsers and row reordering.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.chat.contact.ContactActions;
import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;

/**
 * Rows of users (friends, group members, search results): avatar, display name and signature. In
 * select mode each row has a check box and a tap toggles the user's name in {@link #selected}.
 */
public class UserListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<UserInfo> users = new ArrayList<>();
    private final boolean selectMode;
    /**
     * LinkedHashSet keeps names in the order they were first selected and holds each name once;
     * callers read it directly.
     */
    public final Set<String> selected = new LinkedHashSet<>();

    public UserListAdapter(Context context, boolean selectMode) {
        this.inflater = LayoutInflater.from(context);
        this.selectMode = selectMode;
    }

    public void setUsers(List<UserInfo> list) {
        users.clear();
        // A null list just empties the rows. The selection is left as it is.
        if (list != null) users.addAll(list);
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        String name = users.get(position).getUserName();
        // remove returns false when the name was absent, and only then is it added. So one call
        // selects and the next deselects.
        if (!selected.remove(name)) selected.add(name);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(R.layout.item_chat_user, parent, false);
        UserInfo user = users.get(position);
        ContactActions.INSTANCE.loadUserAvatar((RoundedImageView) convertView.findViewById(R.id.riv_avatar), user);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getDisplayName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(user.getSignature());
        CheckBox checkBox = convertView.findViewById(R.id.cb_select);
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Set on every bind because views are recycled; a reused row would otherwise keep the
        // previous user's check.
        checkBox.setChecked(selected.contains(user.getUserName()));
        return convertView;
    }
}
