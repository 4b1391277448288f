/*
 * Builds a club's member grid from JMessage UserInfo, with optional add and remove cells. Each
 * cell's meaning comes only from its position compared with getShownCount(). getCount, getItem and
 * getView therefore share that count, recomputed each call from members and isCreator. The caller
 * supplies the Glide RequestOptions used for every avatar.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;

/**
 * The member grid of a club: the first members (13 for the owner, 15 for others), then for the
 * owner an add cell and, when there is more than one member, a remove cell. The screen reads the
 * cells by position in the same order.
 */
public class GroupMemberGridAdapter extends BaseAdapter {

    /**
     * The owner sees two fewer members, which makes room for the add and remove cells.
     */
    private static final int OWNER_SHOWN = 13;
    private static final int MEMBER_SHOWN = 15;

    private final LayoutInflater inflater;
    private final Context context;
    private final List<UserInfo> members;
    private final RequestOptions options;
    /**
     * Not final; setCreator flips it and redraws, which changes both the cell count and the
     * meaning of the cells.
     */
    private boolean isCreator;

    public GroupMemberGridAdapter(Context context, List<UserInfo> members, boolean isCreator, RequestOptions options) {
        this.context = context;
        this.members = members;
        this.isCreator = isCreator;
        this.options = options;
        inflater = LayoutInflater.from(context);
    }

    public void setCreator(boolean isCreator) {
        this.isCreator = isCreator;
        notifyDataSetChanged();
    }

    private int getShownCount() {
        int size = members == null ? 0 : members.size();
        return Math.min(size, isCreator ? OWNER_SHOWN : MEMBER_SHOWN);
    }

    @Override
    public int getCount() {
        int shown = getShownCount();
        if (!isCreator) return shown;
        // For an owner with 20 members the count is 13 + 2 = 15: position 13 is add and 14 is
        // remove. With one member the count is 2, and with none it is 1 (add only).
        return shown > 1 ? shown + 2 : shown + 1;
    }

    @Override
    public Object getItem(int position) {
        // Add and remove cells carry no user, so callers get null for them.
        return position < getShownCount() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_member_grid, parent, false);
        }
        ImageView avatar = convertView.findViewById(R.id.grid_avatar);
        TextView sign = convertView.findViewById(R.id.grid_sign);
        TextView name = convertView.findViewById(R.id.grid_name);
        int shown = getShownCount();
        if (position < shown) {
            UserInfo user = members.get(position);
            sign.setVisibility(View.GONE);
            name.setText(user.getDisplayName());
            String url = user.getAvatar();
            // An avatar string containing "http" is loaded as a URL. Otherwise the locally stored
            // avatar file is loaded instead.
            Object source = url != null && url.contains("http") ? url : user.getAvatarFile();
            Glide.with(context).load(source).apply(options).into(avatar);
        } else {
            // Clears any pending load into this recycled view before showing the placeholder, so a
            // late member avatar cannot overwrite it.
            Glide.with(context).clear(avatar);
            avatar.setImageResource(R.drawable.bg_gray_100);
            sign.setVisibility(View.VISIBLE);
            // The cell right after the last shown member is add; the next one is remove.
            boolean add = position == shown;
            sign.setText(add ? "+" : "−");
            name.setText(add ? "添加" : "删除");
        }
        return convertView;
    }
}
