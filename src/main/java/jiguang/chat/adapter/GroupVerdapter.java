package jiguang.chat.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rendalio.android.data.model.UserNotifyModel;
import com.rendalio.android.features.club.ClubDetailActivity;

import jiguang.chat.R;
import jiguang.chat.database.GroupApplyEntry;
import jiguang.chat.utils.DialogCreator;
import jiguang.chat.view.SwipeLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * List adapter for group approval entries. Each row shows who invited or applied. While btnState
 * is 0 it also shows accept and reject buttons; otherwise it shows a status text. Swiping the row
 * open exposes a delete action.
 */
public class GroupVerdapter extends BaseQuickAdapter<GroupApplyEntry, BaseViewHolder> {

    /**
     * The layout must contain every view id looked up in convert.
     */
    public GroupVerdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final GroupApplyEntry entry) {
        final SwipeLayout swp_layout=helper.getView(R.id.swp_layout);
        final LinearLayout ll_item=helper.getView(R.id.ll_item);
        final TextView txt_del=helper.getView(R.id.txt_del);
        RoundedImageView iv_groupAvatar = helper.getView(R.id.layout_icon);
        final TextView item_name=helper.getView(R.id.item_name);
        final TextView item_reason=helper.getView(R.id.item_reason);

        final TextView item_add_btn=helper.getView(R.id.item_add_btn);
        final TextView item_reject_btn=helper.getView(R.id.item_reject_btn);
        final TextView item_state=helper.getView(R.id.item_state);

        Logger.log("eventJson", entry.eventJson);
        Logger.log("GroupApplyEntry", entry.toString());
        // groupName holds the group id as decimal text; Long.parseLong throws
        // NumberFormatException for anything else. Name, reason and avatar are set only when this
        // callback runs, so a recycled row keeps its previous text until then.
        item_name.setTag(entry);
        JMessageClient.getGroupInfo(Long.parseLong(entry.groupName), new GetGroupInfoCallback() {
            @Override
            public void gotResult(int i, String s, GroupInfo groupInfo) {
                if (i != 0 || groupInfo == null || item_name.getTag() != entry) {
                    return;
                }
                Logger.log("groupInfo", groupInfo.toString());
                // groupType 0 reads as an invitation ("X 邀请 Y" plus the club name), and 3 shows
                // the stored reason with the group avatar. Every other value reads as an
                // application with the applicant's avatar.
                if (entry.groupType == 0) {
                    item_name.setText(entry.fromDisplayName+" 邀请 "+entry.toDisplayName);

                    ContactActions.INSTANCE.loadUserAvatarByName(iv_groupAvatar,entry.toUsername);

                    item_reason.setText("加入俱乐部 " + groupInfo.getGroupName());
                }  else if (entry.groupType == 1) {
                    item_name.setText(entry.toDisplayName);

                    ContactActions.INSTANCE.loadUserAvatarByName(iv_groupAvatar,entry.toUsername);

                    item_reason.setText("申请加入 " + groupInfo.getGroupName());
                } else if (entry.groupType == 3) {
                    item_name.setText(entry.toDisplayName);

                    ContactActions.INSTANCE.loadGroupAvatar(iv_groupAvatar,groupInfo);

                    item_reason.setText(entry.reason);
                } else {
                    item_name.setText(entry.toDisplayName);

                    ContactActions.INSTANCE.loadUserAvatarByName(iv_groupAvatar,entry.toUsername);

                    item_reason.setText("申请加入 " + groupInfo.getGroupName());
                }

            }
        });


        // The event is rebuilt from eventJson on every bind and captured by the accept, reject and
        // delete handlers below.
        Gson jsonParser = new Gson();
        final GroupApprovalEvent event = jsonParser.fromJson(entry.eventJson, GroupApprovalEvent.class);

        // Only btnState 0 gets click handlers; 1, 2 and 3 show fixed status text. Any other value
        // leaves the buttons and status as a previous bind left them.
        if (entry.btnState == 0) {
            item_add_btn.setVisibility(View.VISIBLE);
            item_reject_btn.setVisibility(View.VISIBLE);
            item_state.setVisibility(View.GONE);
            item_add_btn.setOnClickListener(v -> {

                final Dialog dialog = DialogCreator.createLoadingDialog(mContext, "正在加载");
                event.acceptGroupApproval(entry.toUsername, entry.appKey, new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        // The loading dialog is closed on every result, success or failure.
                        dialog.dismiss();
                        if (i == 0) {
                            item_add_btn.setVisibility(View.GONE);
                            item_reject_btn.setVisibility(View.GONE);
                            item_state.setVisibility(View.VISIBLE);
                            item_state.setText("已同意");
                            entry.btnState = 1;
                            entry.save();//修改数据库状态

                            // The rebind redraws this row through the btnState 1 branch, which
                            // shows the same state set just above.
                            notifyDataSetChanged();

                            // eventType 2 carries the group id as an int and the accepted user
                            // name. Integer.parseInt throws for ids above 2147483647.
                            UserNotifyModel userNotifyModel = new UserNotifyModel();
                            userNotifyModel.setEventType(2);
                            userNotifyModel.setPushId(Integer.parseInt(entry.groupName));
                            userNotifyModel.setUserName(entry.toUsername);

                            EventBus.getDefault().post(new UserNotifyHolder(userNotifyModel));

                        } else {
                            // Message and code are appended without a separator, e.g. message "x"
                            // and code 5 give "添加失败1x5".
                            ToastUtils.INSTANCE.showShort("添加失败1" + s + i);
                        }
                    }
                });
            });

            item_reject_btn.setOnClickListener(v -> {

                final Dialog dialog = DialogCreator.createLoadingDialog(mContext, "正在加载");
                event.refuseGroupApproval(entry.toUsername, entry.appKey, "拒绝加入", new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        dialog.dismiss();

                        if (i == 0) {
                            item_add_btn.setVisibility(View.GONE);
                            item_reject_btn.setVisibility(View.GONE);
                            item_state.setVisibility(View.VISIBLE);
                            item_state.setText("已拒绝");
                            entry.btnState = 2;
                            entry.save();
                        } else if (i == 856002) {
                            item_add_btn.setVisibility(View.GONE);
                            item_reject_btn.setVisibility(View.GONE);
                            item_state.setVisibility(View.VISIBLE);
                            item_state.setText("已拒绝");
                            entry.btnState = 2;
                            entry.save();
                        } else {
                            ToastUtils.INSTANCE.showShort("拒绝失败" + s + i);
                        }
                    }
                });
            });

        } else if (entry.btnState == 1) { //已同意
            item_add_btn.setVisibility(View.GONE);
            item_reject_btn.setVisibility(View.GONE);
            item_state.setVisibility(View.VISIBLE);
            item_state.setText("已同意");
        } else if (entry.btnState == 2) { //已拒绝
            item_add_btn.setVisibility(View.GONE);
            item_reject_btn.setVisibility(View.GONE);
            item_state.setVisibility(View.VISIBLE);
            item_state.setText("已拒绝");
        } else if (entry.btnState == 3) { //等待群主审批
            item_add_btn.setVisibility(View.GONE);
            item_reject_btn.setVisibility(View.GONE);
            item_state.setVisibility(View.VISIBLE);
            item_state.setText("等待通过审核");
        }

        // Tapping the row does nothing until onClose installs the detail listener; onOpen replaces
        // it with one that closes the swipe.
        ll_item.setOnClickListener(v -> {
        });

        swp_layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

                txt_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is looked up by the holder's layout position at click time,
                        // not taken from this bind.
                        final GroupApplyEntry recommend = getData().get(helper.getLayoutPosition());
                        // A still pending entry is refused first, but deletion does not wait for
                        // that result. The refusal callback updates the row's views only while
                        // the row still shows this entry.
                        if (recommend.btnState == 0) {
                            final Dialog dialog = DialogCreator.createLoadingDialog(mContext, "正在加载");
                            event.refuseGroupApproval(recommend.toUsername, recommend.appKey, "拒绝加入", new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    dialog.dismiss();

                                    if (i == 0) {
                                        if (item_name.getTag() == recommend) {
                                            item_add_btn.setVisibility(View.GONE);
                                            item_reject_btn.setVisibility(View.GONE);
                                            item_state.setVisibility(View.VISIBLE);
                                            item_state.setText("已拒绝");
                                        }
                                        recommend.btnState = 2;
                                        recommend.save();
                                    } else if (i == 856002) {
                                        if (item_name.getTag() == recommend) {
                                            item_add_btn.setVisibility(View.GONE);
                                            item_reject_btn.setVisibility(View.GONE);
                                            item_state.setVisibility(View.VISIBLE);
                                            item_state.setText("已拒绝");
                                        }
                                    } else {
                                        ToastUtils.INSTANCE.showShort("拒绝失败" + s + i);
                                    }
                                }
                            });

                        }

                        // The entry is dropped from storage and from the adapter data, then the
                        // whole list is redrawn.
                        recommend.delete();
                        getData().remove(recommend);
                        notifyDataSetChanged();
                    }
                });

                ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swp_layout.cancelPull();
                    }
                });

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                ll_item.setOnClickListener(v -> {
                    // The last flag is true only for accepted entries. mContext must be an
                    // Activity or the cast throws ClassCastException.
                    if (entry.btnState == 1) {
                        ClubDetailActivity.Launcher.launch((Activity) mContext,Long.parseLong(entry.groupName),true);
                    } else {
                        ClubDetailActivity.Launcher.launch((Activity) mContext,Long.parseLong(entry.groupName),false);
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

    }
}
