package jiguang.chat.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.contact.ContactActions;
import app.holder.UserNotifyHolder;
import app.util.Logger;
import app.util.ToastUtils;

import com.google.gson.Gson;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.api.BasicCallback;

import com.makeramen.roundedimageview.RoundedImageView;
import com.rendalio.android.data.model.UserNotifyModel;
import com.rendalio.android.features.club.ClubDetailActivity;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.database.GroupApplyEntry;
import jiguang.chat.utils.DialogCreator;
import jiguang.chat.view.SwipeLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseAdapter form of the group approval list. It keeps row views in a ViewHolder stored as the
 * view tag and shares the refusal logic in reject.
 */
public class GroupVerificationAdapter extends BaseAdapter {

    public final LayoutInflater mInflater;
    public Activity mContext;
    public List<GroupApplyEntry> recommends;

    /**
     * The list is kept by reference. The delete action removes from it, so the caller's list
     * shrinks as well.
     */
    public GroupVerificationAdapter(Activity mContext, List<GroupApplyEntry> recommends) {
        this.mContext = mContext;
        this.recommends = recommends;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an entry is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // recommend is fixed for this bind; the handlers set below keep using it until the row is
        // bound again.
        final GroupApplyEntry recommend = recommends.get(position);

        Logger.log("GroupApplyEntry", position + "position" + recommend.toString());

        final ViewHolder holder;
        // A recycled view reuses the ViewHolder in its tag; only a new view is inflated and
        // searched for its children.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_group_owner_recomend, null);
            holder.swp_layout = (SwipeLayout) convertView.findViewById(R.id.swp_layout);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.txt_del = (TextView) convertView.findViewById(R.id.txt_del);
            holder.iv_groupAvatar = (RoundedImageView) convertView.findViewById(R.id.layout_icon);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_reason = (TextView) convertView.findViewById(R.id.item_reason);

            holder.item_add_btn = (TextView) convertView.findViewById(R.id.item_add_btn);
            holder.item_reject_btn = (TextView) convertView.findViewById(R.id.item_reject_btn);
            holder.item_state = (TextView) convertView.findViewById(R.id.item_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // groupName must be a decimal group id, or Long.parseLong throws NumberFormatException.
        // Text is filled only when the callback runs, so recycled rows show old text until then.
        JMessageClient.getGroupInfo(Long.parseLong(recommend.groupName), new GetGroupInfoCallback() {
            @Override
            public void gotResult(int i, String s, GroupInfo groupInfo) {
                // the tag holds the id of the group whose avatar is shown, so a recycled view is only reloaded when needed
                if (holder.iv_groupAvatar.getTag() == null || !holder.iv_groupAvatar.getTag().equals(groupInfo.getGroupID())) {

                    ContactActions.INSTANCE.loadGroupAvatar(holder.iv_groupAvatar, groupInfo);
                    holder.iv_groupAvatar.setTag(groupInfo.getGroupID());
                }

                Logger.log("groupInfo", groupInfo.toString());
                // The avatar is always the group's, while the text depends on groupType. 0 reads
                // as an invitation, 3 shows the stored reason, and every other value reads as an
                // application.
                if (recommend.groupType == 0) {
                    holder.item_name.setText(recommend.fromDisplayName+" 邀请 "+recommend.toDisplayName);
                    holder.item_reason.setText("加入俱乐部 " + groupInfo.getGroupName());
                } else if (recommend.groupType == 1) {
                    holder.item_name.setText(recommend.toDisplayName);
                    holder.item_reason.setText("申请加入 " + groupInfo.getGroupName());
                } else if (recommend.groupType == 3) {
                    holder.item_name.setText(recommend.toDisplayName);
                    holder.item_reason.setText(recommend.reason);
                } else {
                    holder.item_name.setText(recommend.toDisplayName);
                    holder.item_reason.setText("申请加入 " + groupInfo.getGroupName());
                }

            }
        });
        // The event is rebuilt from eventJson on every bind and shared by accept, reject and
        // delete for this row.
        Gson jsonParser = new Gson();
        final GroupApprovalEvent event = jsonParser.fromJson(recommend.eventJson, GroupApprovalEvent.class);

        // Only btnState 0 gets click handlers. Any value other than 0 to 3 leaves the views as a
        // previous bind left them.
        if (recommend.btnState == 0) {
            holder.item_add_btn.setVisibility(View.VISIBLE);
            holder.item_reject_btn.setVisibility(View.VISIBLE);
            holder.item_state.setVisibility(View.GONE);
            holder.item_add_btn.setOnClickListener(v -> {

                final Dialog dialog = DialogCreator.createLoadingDialog(mContext, "正在加载");
                event.acceptGroupApproval(recommend.toUsername, recommend.appKey, new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        // The loading dialog is closed whatever the result.
                        dialog.dismiss();
                        if (i == 0) {
                            holder.item_add_btn.setVisibility(View.GONE);
                            holder.item_reject_btn.setVisibility(View.GONE);
                            holder.item_state.setVisibility(View.VISIBLE);
                            holder.item_state.setText("已同意");
                            recommend.btnState = 1;
                            recommend.save();//修改数据库状态

                            // The rebind takes the btnState 1 branch, showing the same state set
                            // just above.
                            notifyDataSetChanged();

                            // Integer.parseInt throws for group ids above 2147483647, although the
                            // lookup above parses the same text as a long.
                            UserNotifyModel userNotifyModel = new UserNotifyModel();
                            userNotifyModel.setEventType(2);
                            userNotifyModel.setPushId(Integer.parseInt(recommend.groupName));
                            userNotifyModel.setUserName(recommend.toUsername);

                            EventBus.getDefault().post(new UserNotifyHolder(userNotifyModel));

                        } else {
                            ToastUtils.INSTANCE.showShort("添加失败1" + s + i);
                        }
                    }
                });

            });

            // The reject button and the swipe delete both go through reject().
            holder.item_reject_btn.setOnClickListener(v -> {
                reject(recommend, holder, event);
            });
        } else if (recommend.btnState == 1) { //已同意
            holder.item_add_btn.setVisibility(View.GONE);
            holder.item_reject_btn.setVisibility(View.GONE);
            holder.item_state.setVisibility(View.VISIBLE);
            holder.item_state.setText("已同意");
        } else if (recommend.btnState == 2) { //已拒绝
            holder.item_add_btn.setVisibility(View.GONE);
            holder.item_reject_btn.setVisibility(View.GONE);
            holder.item_state.setVisibility(View.VISIBLE);
            holder.item_state.setText("已拒绝");
        } else if (recommend.btnState == 3) { //等待群主审批
            holder.item_add_btn.setVisibility(View.GONE);
            holder.item_reject_btn.setVisibility(View.GONE);
            holder.item_state.setVisibility(View.VISIBLE);
            holder.item_state.setText("等待通过审核");
        }

        // Tapping the row does nothing until onClose installs the detail listener.
        holder.ll_item.setOnClickListener(v -> {
        });

        holder.swp_layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

                holder.txt_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured at bind, so this reads whatever entry now sits at
                        // that index.
                        final GroupApplyEntry recommend = recommends.get(position);
                        // A pending entry is refused first, and deletion goes on without waiting
                        // for the result.
                        if (recommend.btnState == 0) {
                            reject(recommend, holder, event);
                        }

                        recommend.delete();
                        recommends.remove(recommend);
                        notifyDataSetChanged();
                    }
                });

                holder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.swp_layout.cancelPull();
                    }
                });

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                holder.ll_item.setOnClickListener(v -> {
                    if (recommend.btnState == 1) {
                        ClubDetailActivity.Launcher.launch(mContext, Long.parseLong(recommend.groupName), true);
                    } else {
                        ClubDetailActivity.Launcher.launch(mContext, Long.parseLong(recommend.groupName), false);
                    }
                });
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        return convertView;
    }

    /**
     * Sends a refusal with the reason "拒绝加入" and updates the holder when the result arrives. Only
     * code 0 stores btnState 2. For 856002 only the views change, and other codes show the message
     * and code in a toast.
     */
    private void reject(GroupApplyEntry recommend, ViewHolder holder, GroupApprovalEvent event) {
        final Dialog dialog = DialogCreator.createLoadingDialog(mContext, "正在加载");
        event.refuseGroupApproval(recommend.toUsername, recommend.appKey, "拒绝加入", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                dialog.dismiss();

                if (i == 0) {
                    holder.item_add_btn.setVisibility(View.GONE);
                    holder.item_reject_btn.setVisibility(View.GONE);
                    holder.item_state.setVisibility(View.VISIBLE);
                    holder.item_state.setText("已拒绝");
                    recommend.btnState = 2;
                    recommend.save();
                } else if (i == 856002) {
                    holder.item_add_btn.setVisibility(View.GONE);
                    holder.item_reject_btn.setVisibility(View.GONE);
                    holder.item_state.setVisibility(View.VISIBLE);
                    holder.item_state.setText("已拒绝");
                } else {
                    ToastUtils.INSTANCE.showShort("拒绝失败" + s + i);
                }
            }
        });
    }

    /**
     * Views of one row, found once per inflated view and kept in its tag.
     */
    public class ViewHolder {
        public SwipeLayout swp_layout;
        public LinearLayout ll_item;
        public TextView txt_del;
        public RoundedImageView iv_groupAvatar;
        public TextView item_name;
        public TextView item_reason;
        public TextView item_add_btn;
        public TextView item_reject_btn;
        public TextView item_state;
    }

}
