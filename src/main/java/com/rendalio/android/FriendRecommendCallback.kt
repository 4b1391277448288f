/*
 * Handles the profile lookup for an incoming friend invitation. On success it creates or updates
 * the local friend-recommendation record for the sender and marks it INVITED. It then saves the
 * record, raises the cached new-friend counter and posts the new count on EventBus. The
 * constructor arguments are the current user's entry, the sender's username, app key and optional
 * reason; the record is keyed and filled from them.
 */
package com.rendalio.android

import android.text.TextUtils

import app.holder.IntegerHolderK

import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo

import jiguang.chat.database.FriendRecommendEntry
import jiguang.chat.database.UserEntry
import jiguang.chat.entity.FriendInvitation
import jiguang.chat.utils.SharePreferenceManager

import org.greenrobot.eventbus.EventBus

/**
 * 功能描述：好友邀请
 **/

class FriendRecommendCallback(
    private val mMyInfo: UserEntry,
    private val fromUsername: String,
    private val appkey: String,
    private val reason: String?
) : GetUserInfoCallback() {
    public override fun gotResult(responseCode: Int, desc: String?, userInfo: UserInfo?) {
        // A nonzero code or null profile leaves the store and the counter untouched.
        if (responseCode == 0 && userInfo != null) {
            val nickName = userInfo.nickname
            val name: String
            // The display name falls back to the username when the nickname is null or empty.
            name = if (TextUtils.isEmpty(nickName)) userInfo.userName else nickName
            // An existing record for this account, sender and app key is reused, so a repeated
            // invitation updates that row instead of adding a second one.
            var entry = FriendRecommendEntry.getEntry(mMyInfo, fromUsername, appkey)
            if (entry == null) {
                if (userInfo.avatar != null) {
                    entry = FriendRecommendEntry(
                        userInfo.userID,
                        fromUsername,
                        userInfo.notename,
                        userInfo.nickname,
                        appkey,
                        userInfo.avatar,
                        name,
                        reason,
                        FriendInvitation.INVITED.value,
                        mMyInfo,
                        0
                    )
                } else {
                    // Without an avatar, the display-name slot gets fromUsername rather than the
                    // computed name, and the avatar is null.
                    entry = FriendRecommendEntry(
                        userInfo.userID,
                        fromUsername,
                        userInfo.notename,
                        userInfo.nickname,
                        appkey,
                        null,
                        fromUsername,
                        reason,
                        FriendInvitation.INVITED.value,
                        mMyInfo,
                        0
                    )
                }
            } else {
                // Only state and reason change on an existing record; its stored nickname and
                // avatar are kept.
                entry.state = FriendInvitation.INVITED.value
                entry.reason = reason
            }
            entry.save()
            var cachedNewFriendNum = SharePreferenceManager.getCachedNewFriendNum()
            // The pre-increment stores and posts the same value: a cached 4 becomes 5 both in
            // preferences and in the IntegerHolderK event.
            SharePreferenceManager.setCachedNewFriendNum(++cachedNewFriendNum)
            EventBus.getDefault().post(IntegerHolderK(cachedNewFriendNum))
        }
    }
}
