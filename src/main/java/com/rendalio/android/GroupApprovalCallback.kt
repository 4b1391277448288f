/*
 * Records a group invitation or a group join request once both parties to it are known. After the
 * sender's profile arrives, it asks the event for the approval user list and checks the shared
 * JGApplication.forAddIntoGroup list for duplicates. It then replaces any stored GroupApplyEntry
 * for the same user and group with a fresh INVITED one that also carries the whole event as JSON.
 * Finally it increments the cached new-group counter and posts it. Nothing is stored unless both
 * lookups report code 0.
 */
package com.rendalio.android

import com.google.gson.Gson

import common.app.core.event.ContactShowNewFriendEvent

import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.callback.GetUserInfoListCallback
import cn.jpush.im.android.api.event.GroupApprovalEvent
import cn.jpush.im.android.api.model.UserInfo

import com.activeandroid.Model

import jiguang.chat.application.JGApplication
import jiguang.chat.database.GroupApplyEntry
import jiguang.chat.database.UserEntry
import jiguang.chat.entity.GroupApplyInvitation
import jiguang.chat.model.GroupAddModel
import jiguang.chat.utils.SharePreferenceManager

import org.greenrobot.eventbus.EventBus

/**
 * 功能描述：入群审批回调
 **/

class GroupApprovalCallback(
    private val mEvent: GroupApprovalEvent,
    private val mGroupId: Long,
    private val mType: GroupApprovalEvent.Type,
    private val mMyInfo: UserEntry
) : GetUserInfoCallback() {
    /**
     * Works in two stages: this callback receives the user who sent the approval event, and the
     * nested callback receives the users it concerns. Only mUsersInfo[0] is read, so that list
     * must hold at least one user.
     */
    public override fun gotResult(responseCode: Int, desc: String?, mFromUserInfo: UserInfo?) {
        if (responseCode == 0 && mFromUserInfo != null) {
            // One Gson instance serializes mEvent for whichever entry is built, so the complete
            // event is stored alongside the extracted fields.
            val helper = Gson()
            mEvent.getApprovalUserInfoList(object : GetUserInfoListCallback() {
                override fun gotResult(i: Int, s: String, mUsersInfo: List<UserInfo>) {
                    if (i == 0) {
                        if (JGApplication.forAddIntoGroup.size > 0) {
                            for (model in JGApplication.forAddIntoGroup) {
                                // A pending model with the same applicant and group means this
                                // pair was already recorded in this process. Returning here skips
                                // the save, the counter increment and the post.
                                if (model.applyUserName == mUsersInfo[0].userName && model.groupId == mGroupId) {
                                    return
                                }
                            }
                            // The pair is remembered so that a later duplicate event for it stops
                            // at the check above.
                            val mModel = GroupAddModel()
                            mModel.groupId = mGroupId
                            mModel.applyUserName = mUsersInfo[0].userName
                            JGApplication.forAddIntoGroup.add(mModel)
                        }
                        var entry: Model
                        // An invitation's old record is looked up by the invited user
                        // (mUsersInfo[0]), and an application's by the sender (mFromUserInfo).
                        // Each branch deletes the old row under its own key.
                        if (mType == GroupApprovalEvent.Type.invited_into_group) {
                            //被邀请信息接收
                            val oldEntry: Model? = GroupApplyEntry.getEntry(
                                mMyInfo, mUsersInfo[0].userName,
                                mUsersInfo[0].appKey, mGroupId
                            )
                            if (oldEntry != null) {
                                // Deleting and then inserting makes the new record replace the old
                                // one instead of sitting beside it.
                                oldEntry.delete()
                            }
                            if (mFromUserInfo.avatar != null) {
                                // Holds the sender's user name, app key and display name with the
                                // invited user's name, avatar and display name. The reason is null
                                // in both invitation entries.
                                entry = GroupApplyEntry(
                                    mGroupId,
                                    mFromUserInfo.userName,
                                    mUsersInfo[0].userName,
                                    mFromUserInfo.appKey,
                                    mUsersInfo[0].avatar,
                                    mFromUserInfo.displayName,
                                    mUsersInfo[0].displayName,
                                    null,
                                    GroupApplyInvitation.INVITED.value,
                                    helper.toJson(mEvent),
                                    "" + mGroupId.toString(), mMyInfo, 0, 0
                                )
                            } else {
                                // Same fields as the entry above, except that the avatar is null.
                                entry = GroupApplyEntry(
                                    mGroupId,
                                    mFromUserInfo.userName,
                                    mUsersInfo[0].userName,
                                    mFromUserInfo.appKey,
                                    null,
                                    mFromUserInfo.displayName,
                                    mUsersInfo[0].displayName,
                                    null,
                                    GroupApplyInvitation.INVITED.value,
                                    helper.toJson(mEvent), mGroupId.toString(), mMyInfo, 0, 0
                                )
                            }
                        } else {
                            //申请信息入群
                            val oldEntry: Model? = GroupApplyEntry.getEntry(
                                mMyInfo, mFromUserInfo.userName,
                                mFromUserInfo.appKey, mGroupId
                            )
                            oldEntry?.delete()
                            if (mFromUserInfo.avatar != null) {
                                // For an application, the listed user fills both user-name fields
                                // and the app key, and the event's reason is stored. Both entries
                                // in this branch pass 1 as the last constructor argument, where
                                // the invitation branch passes 0.
                                entry = GroupApplyEntry(
                                    mGroupId,
                                    mUsersInfo[0].userName,
                                    mUsersInfo[0].userName,
                                    mUsersInfo[0].appKey,
                                    mUsersInfo[0].avatar,
                                    mUsersInfo[0].displayName,
                                    mUsersInfo[0].displayName,
                                    mEvent.reason,
                                    GroupApplyInvitation.INVITED.value,
                                    helper.toJson(mEvent),
                                    mGroupId.toString(), mMyInfo, 0, 1
                                )
                            } else {
                                // Differs from the entry above in the null avatar and in taking
                                // the first display name from mFromUserInfo.
                                entry = GroupApplyEntry(
                                    mGroupId,
                                    mUsersInfo[0].userName,
                                    mUsersInfo[0].userName,
                                    mUsersInfo[0].appKey,
                                    null,
                                    mFromUserInfo.displayName,
                                    mUsersInfo[0].displayName,
                                    mEvent.reason,
                                    GroupApplyInvitation.INVITED.value,
                                    helper.toJson(mEvent),
                                    mGroupId.toString(), mMyInfo, 0, 1
                                )
                            }
                        }
                        // The record is saved before the counter changes and the event is posted,
                        // so a subscriber reacting to ContactShowNewFriendEvent can already read
                        // it.
                        entry.save()
                        var cachedNewGroupNum = SharePreferenceManager.getCachedNewGroupNum()
                        // With the pre-increment, a cached 0 becomes 1, and 1 is both stored and
                        // posted.
                        SharePreferenceManager.setCachedNewGroupNum(++cachedNewGroupNum)
                        EventBus.getDefault().post(ContactShowNewFriendEvent(cachedNewGroupNum))
                    }
                }
            })
        }
    }
}
