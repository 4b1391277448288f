/*
 * Builds a grid of an activity's members from the club User model, with optional add and remove
 * cells. Each cell's meaning depends only on its position compared with getShownCount(), so
 * getCount, getItem and getView must agree on that count. The count is recomputed on every call
 * from members and creator. Changing creator through setCreator therefore changes both the number
 * of cells and their meaning.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rendalio.android.data.model.club.User;

import java.util.List;

import app.base.util.ImageOptions;
import jiguang.chat.R;

/**
 * The member grid of a club activity, each cell itemSize wide: the first members (13 for the
 * creator, 15 for others), then for the creator an add cell and, when there is more than one
 * member, a remove cell. The screen reads the cells by position in the same order.
 */
public class ClubActivityMemberGridAdapter extends BaseAdapter {

    /**
     * Fewer members are shown for the creator, which leaves room for the add and remove cells.
     */
    private static final int CREATOR_SHOWN = 13;
    private static final int MEMBER_SHOWN = 15;

    private final LayoutInflater inflater;
    private final Context context;
    private final List<User> members;
    private final int itemSize;
    /**
     * Not final because setCreator can change it after construction.
     */
    private boolean creator;

    public ClubActivityMemberGridAdapter(Context context, List<User> members, boolean creator, int itemSize) {
        this.context = context;
        this.members = members;
        this.creator = creator;
        this.itemSize = itemSize;
        inflater = LayoutInflater.from(context);
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
        notifyDataSetChanged();
    }

    /**
     * A null member list counts as zero. For example, 20 members give 13 for the creator and 15
     * for others.
     */
    private int getShownCount() {
        int size = members == null ? 0 : members.size();
        return Math.min(size, creator ? CREATOR_SHOWN : MEMBER_SHOWN);
    }

    @Override
    public int getCount() {
        int shown = getShownCount();
        if (!creator) return shown;
        // For a creator with 13 shown members the count is 15: position 13 is add and 14 is
        // remove. With one member the count is 2 (add only), and with none it is 1.
        return shown > 1 ? shown + 2 : shown + 1;
    }

    @Override
    public Object getItem(int position) {
        // Control cells have no member, so they return null.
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
            // The width is set only when a cell is first inflated; recycled cells keep the
            // itemSize they were created with.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        ImageView avatar = convertView.findViewById(R.id.grid_avatar);
        TextView sign = convertView.findViewById(R.id.grid_sign);
        TextView name = convertView.findViewById(R.id.grid_name);
        int shown = getShownCount();
        if (position < shown) {
            User user = members.get(position);
            sign.setVisibility(View.GONE);
            // Falls back to the user name when there is no nickname.
            name.setText(user.getNickname() != null ? user.getNickname() : user.getUserName());
            Glide.with(context).load(user.getHref()).apply(ImageOptions.INSTANCE.get()).into(avatar);
        } else {
            // Cancels any avatar load still running into this recycled view, so a member photo
            // cannot appear on a control cell.
            Glide.with(context).clear(avatar);
            avatar.setImageResource(R.drawable.bg_gray_100);
            sign.setVisibility(View.VISIBLE);
            // The first position after the members is add; the one after it, present only when
            // there is more than one member, is remove.
            boolean add = position == shown;
            sign.setText(add ? "+" : "−");
            name.setText(add ? "添加" : "删除");
        }
        return convertView;
    }
}
