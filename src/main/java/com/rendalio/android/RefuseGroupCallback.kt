/*
 * Stores a refusal record for the first user in a refused group-join result. Any existing
 * RefuseGroupEntry for that user and app key under the current account is deleted first. A new
 * record with the user's name, display name, group id, app key and avatar is then saved.
 */
package com.rendalio.android

import cn.jpush.im.android.api.callback.GetUserInfoListCallback
import cn.jpush.im.android.api.model.UserInfo

import com.activeandroid.Model

import jiguang.chat.database.RefuseGroupEntry
import jiguang.chat.database.UserEntry

/**
 * 功能描述：保存被拒绝入群的记录
 */

class RefuseGroupCallback(private val mMyInfo: UserEntry, private val mGroupId: Long) :
    GetUserInfoListCallback() {

    public override fun gotResult(
        responseCode: Int,
        desc: String,
        mUsersInfo: List<UserInfo>
    ) {
        if (responseCode == 0) {
            var entry: Model
            // Only the first user is read, so the list must not be empty when responseCode is 0.
            val mUsername = mUsersInfo[0].userName
            var mImage = mUsersInfo[0].avatar
            val mDisplayName = mUsersInfo[0].displayName
            val mAppKey = mUsersInfo[0].appKey
            // The old record is found without the group id, so a newer refusal replaces that
            // user's earlier record from any group.
            val entry1 = RefuseGroupEntry.getEntry(mMyInfo, mUsername, mAppKey)
            entry1?.delete()
            if (mUsersInfo[0].avatar != null) {
                mImage = mUsersInfo[0].avatar
            } else {
                mImage = null
            }
            entry = RefuseGroupEntry(
                mMyInfo,
                mUsername,
                mDisplayName,
                mGroupId.toString(),
                mAppKey,
                mImage
            )
            entry.save()
        }
    }
}
