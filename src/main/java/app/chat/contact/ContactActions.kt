/*
 * Wraps JMessage SDK calls for friend requests, group join requests, profile edits, opening a
 * private chat and loading avatars. Each method returns at once, and the results arrive in SDK
 * callbacks that show toasts, save local records, post EventBus events or update views. The friend
 * and group flows both find the logged-in user through myUserEntry and save FriendRecommendEntry
 * or GroupApplyEntry rows owned by that entry. The avatar loaders share one decision chain: null
 * input gives the default head icon, an avatar string containing "http" is loaded by address, and
 * anything else asks the SDK for a bitmap, falling back to the avatar file when the status is not
 * 0.
 */
package app.chat.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import app.helper.ImageUtils
import app.holder.IntegerHolderJ
import cn.jpush.im.android.api.ContactManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback
import com.rendalio.android.features.main.MainActivity
import jiguang.chat.R
import jiguang.chat.activity.ChatActivity
import jiguang.chat.database.FriendRecommendEntry
import jiguang.chat.database.GroupApplyEntry
import jiguang.chat.database.UserEntry
import jiguang.chat.entity.Event
import jiguang.chat.entity.EventType
import jiguang.chat.entity.FriendInvitation
import jiguang.chat.entity.GroupApplyInvitation
import jiguang.chat.utils.ToastUtil
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils
import org.greenrobot.eventbus.EventBus

/**
 * 联系人 / 群组 / 个人资料相关的 JMessage 操作集合：
 *  - 发送好友请求（包含已是好友 / 不能添加自己等边界场景处理）
 *  - 申请加入群组（含申请已发出等场景）
 *  - 修改个人资料
 *  - 打开与某人的私聊
 *  - 加载群头像 / 用户头像
 */
object ContactActions {

    /**
     * 当前登录用户对应的本地 [UserEntry]。
     */
    val myUserEntry: UserEntry
        get() {
            // Computed on every access, so each read asks the SDK for the current login and looks
            // up the matching local entry again.
            val me = JMessageClient.getMyInfo()
            return UserEntry.getUser(me.userName, me.appKey)
        }

    /**
     * 给 [targetUsername] 发好友请求。
     *
     * 流程：
     *  1. 直接调用 JMessage `ContactManager.sendInvitationRequest`。
     *  2. 成功时：通过 getUserInfo 取到 appKey/头像/昵称；本地没有该好友邀请记录时新建
     *     `FriendRecommendEntry`，已有时更新其状态与理由，然后保存。
     *  3. 失败时分别给出 已是好友 / 不能添加自己 / 普通失败 的提示，沿用 [ToastUtil]。
     *
     * @param activity 用作提示的上下文；可空。
     */
    fun sendFriendRequest(activity: Activity?, targetUsername: String, reason: String) {
        // The local friend record is written only after the server accepts the request with status
        // 0. The second user-info call supplies the appKey, userID, avatar and display name the
        // local row needs.
        ContactManager.sendInvitationRequest(targetUsername, null, reason, object : BasicCallback() {
            override fun gotResult(status: Int, desc: String) {
                when (status) {
                    0 -> {
                        JMessageClient.getUserInfo(targetUsername, object : GetUserInfoCallback() {
                            override fun gotResult(status: Int, desc: String?, userInfo: UserInfo?) {
                                // If the info lookup fails, the request has still been sent, but
                                // no local row, toast, badge update or event follows.
                                if (status == 0 && userInfo != null) {
                                    val myEntry = myUserEntry
                                    // The lookup uses the owner, the target username and the
                                    // appKey, so a repeated request finds and refreshes the
                                    // existing row instead of adding a second one.
                                    var friendRecommend =
                                        FriendRecommendEntry.getEntry(myEntry, targetUsername, userInfo.appKey)
                                    if (friendRecommend == null) {
                                        friendRecommend = FriendRecommendEntry(
                                            userInfo.userID,
                                            targetUsername,
                                            "",
                                            userInfo.displayName,
                                            userInfo.appKey,
                                            userInfo.avatar,
                                            userInfo.displayName,
                                            reason,
                                            FriendInvitation.INVITING.value,
                                            myEntry,
                                            100
                                        )
                                    } else {
                                        // Resending resets the row to INVITING and replaces its
                                        // reason. A row in any other state goes back to pending.
                                        friendRecommend.state = FriendInvitation.INVITING.value
                                        friendRecommend.reason = reason
                                    }
                                    // Runs for both branches: it inserts the new row or persists
                                    // the changed fields of the existing one.
                                    friendRecommend.save()
                                    ToastUtil.shortToast(activity, "好友请求已发送")
                                    // The badge refresh needs a non-null activity, so it is
                                    // skipped when none was given. The toast above still receives
                                    // the nullable activity.
                                    activity?.let { MainActivity.getDiscoverBadge(it) }
                                    // Posted as sticky, so a subscriber that registers after this
                                    // point still receives IntegerHolderJ(1).
                                    EventBus.getDefault().postSticky(IntegerHolderJ(1))
                                }
                            }
                        })
                    }
                    // On any non-zero status nothing is stored. 805002 and 871317 each get their
                    // own toast, and every other code shows the generic failure message.
                    805002 -> ToastUtil.shortToast(activity, "已是好友")
                    871317 -> ToastUtil.shortToast(activity, "不能添加自己为好友")
                    else -> ToastUtil.shortToast(activity, "申请失败")
                }
            }
        })
    }

    /**
     * 申请加入某个群聊。
     *
     * 成功后先删除本地已有的同一申请记录，再写入一条新的 `GroupApplyEntry`。
     */
    fun applyToJoinGroup(context: Context?, groupId: Long, verifyMessage: String) {
        // Local bookkeeping happens only in the status 0 branch, after the server has accepted the
        // application.
        JMessageClient.applyJoinGroup(groupId, verifyMessage, object : BasicCallback() {
            override fun gotResult(status: Int, desc: String) {
                when (status) {
                    0 -> {
                        val myEntry = myUserEntry
                        // Any existing application from this user for the same group is deleted
                        // before the new one is saved. Applying again therefore replaces the row
                        // instead of adding another.
                        val groupApply = GroupApplyEntry.getEntry(myUserEntry, myEntry.username, myEntry.appKey, groupId)
                        groupApply?.delete()

                        // The nickname comes from AccountManager and is null when there is no
                        // account. The stored message is the verify text prefixed with "你", so
                        // "hello" is stored as "你hello".
                        val groupApplyEntry = GroupApplyEntry(
                            groupId,
                            myEntry.username,
                            myEntry.username,
                            myEntry.appKey,
                            null,
                            AccountManager.getAccount()?.nickname,
                            AccountManager.getAccount()?.nickname,
                            "你$verifyMessage",
                            GroupApplyInvitation.INVITING.value,
                            "",
                            "$groupId",
                            myEntry,
                            3,
                            3
                        )
                        groupApplyEntry.save()
                        ToastUtil.shortToast(context, "申请已发出")
                    }
                    // This status and the fallback branch only show a toast and leave the local
                    // records untouched.
                    856003 -> ToastUtil.shortToast(context, "申请已发出，不要重复")
                    else -> ToastUtil.shortToast(context, "申请失败")
                }
            }
        })
    }

    /**
     * 提交当前用户的资料修改（昵称 / 地址 / 生日 / 签名）。
     */
    fun updateMyProfile(userInfo: UserInfo) {
        // Four independent calls, one per field, each without a callback, so their results are
        // neither reported nor ordered. All four read the same UserInfo, so the caller must set
        // every field on it before calling.
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, null)
        JMessageClient.updateMyInfo(UserInfo.Field.address, userInfo, null)
        JMessageClient.updateMyInfo(UserInfo.Field.birthday, userInfo, null)
        JMessageClient.updateMyInfo(UserInfo.Field.signature, userInfo, null)
    }

    /**
     * 打开与当前账号客服的私聊。
     *
     * 行为：
     *  - 如果对应单聊会话还不存在，用 `Conversation.createSingleConversation` 创建并发出
     *    `createConversation` 事件。
     *  - 然后启动 [ChatActivity] 跳转。
     */
    fun openSingleChat(context: Context?) {
        // The chat target is the account's customerUserName. Nothing opens until the user-info
        // lookup for that name comes back.
        val targetId = AccountManager.getAccount()?.customerUserName
        JMessageClient.getUserInfo(targetId, object : GetUserInfoCallback() {
            override fun gotResult(status: Int, desc: String?, userInfo: UserInfo?) {
                // A non-zero status ends the flow silently, with no toast and no navigation.
                if (status == 0) {
                    val conversation = JMessageClient.getSingleConversation(userInfo?.userName, userInfo?.appKey)
                    // A conversation is created only when none exists. The createConversation
                    // event tells subscribers about the new conversation. An existing conversation
                    // is reused without any event.
                    if (conversation == null) {
                        val conv = Conversation.createSingleConversation(userInfo?.userName, userInfo?.appKey)
                        EventBus.getDefault().post(
                            Event.Builder().setType(EventType.createConversation).setConversation(conv).build()
                        )
                    }
                    // The target's name, appKey, userID and display name travel as string-keyed
                    // extras. The "draft" key carries the userID.
                    val intent = Intent(context, ChatActivity::class.java)
                    intent.putExtra("targetId", userInfo?.userName)
                    intent.putExtra("targetAppKey", userInfo?.appKey)
                    intent.putExtra("draft", userInfo?.userID)
                    intent.putExtra("conv_title", userInfo?.displayName)
                    // With a null context the intent is built but no activity is started.
                    context?.startActivity(intent)
                }
            }
        })
    }

    /**
     * 加载群头像到 ImageView；头像地址含 http 时直接按地址加载，否则通过 SDK 获取头像位图。
     */
    fun loadGroupAvatar(avatarIv: ImageView, groupInfo: GroupInfo?) {
        // A null group, or an avatar string containing "http" anywhere, is handled through
        // ImageUtils with the default head icon. The "http" check is a substring test, not a
        // scheme check.
        if (groupInfo == null) {
            ImageUtils.loadImageWithDefault(avatarIv, null, R.drawable.jmui_head_icon)
        } else if (groupInfo.avatar != null && groupInfo.avatar.contains("http")) {
            ImageUtils.loadImageWithDefault(avatarIv, groupInfo.avatar, R.drawable.jmui_head_icon)
        } else {
            // The bitmap is fetched asynchronously. On status 0 it is set directly, even if it is
            // null. Any other status falls back to the group's avatarFile with the default icon.
            groupInfo.getAvatarBitmap(object : GetAvatarBitmapCallback() {
                override fun gotResult(i: Int, s: String, bitmap: Bitmap?) {
                    // Logs the status, message and bitmap at error level on every callback,
                    // whether it succeeded or not.
                    LogUtils.e("GetAvatarBitmapCallback", "i->$i--s-${s}dd$bitmap")
                    if (i == 0) {
                        avatarIv.setImageBitmap(bitmap)
                    } else {
                        ImageUtils.loadImageWithDefault(avatarIv, groupInfo.avatarFile, R.drawable.jmui_head_icon)
                    }
                }
            })
        }
    }

    /**
     * 先用默认头像占位，再异步 getUserInfo 拿到带头像 UserInfo 后回写。
     */
    fun loadUserAvatarByName(avatarIv: ImageView, name: String?) {
        // The default icon is shown right away, so the view is never empty while the asynchronous
        // lookup runs.
        avatarIv.setImageResource(R.drawable.jmui_head_icon)
        JMessageClient.getUserInfo(name, object : GetUserInfoCallback() {
            override fun gotResult(status: Int, desc: String?, userInfo: UserInfo?) {
                if (status == 0) {
                    // Hands off to loadUserAvatar, so the found user goes through the same null,
                    // "http" and bitmap branches.
                    loadUserAvatar(avatarIv, userInfo)
                } else {
                    // A failed lookup leaves the view on the default icon.
                    avatarIv.setImageResource(R.drawable.jmui_head_icon)
                }
            }
        })
    }

    /**
     * 用已有 [UserInfo] 加载头像：头像地址含 http 时直接按地址加载，否则通过 SDK 获取头像位图。
     */
    fun loadUserAvatar(avatarIv: ImageView, userInfo: UserInfo?) {
        // Follows the same decision chain as loadGroupAvatar, using the user's avatar string and
        // avatarFile.
        if (userInfo == null) {
            ImageUtils.loadImageWithDefault(avatarIv, null, R.drawable.jmui_head_icon)
        } else if (userInfo.avatar != null && userInfo.avatar.contains("http")) {
            ImageUtils.loadImageWithDefault(avatarIv, userInfo.avatar, R.drawable.jmui_head_icon)
        } else {
            // Same asynchronous path: the bitmap is set on status 0, and any other status falls
            // back to the user's avatarFile.
            userInfo.getAvatarBitmap(object : GetAvatarBitmapCallback() {
                override fun gotResult(i: Int, s: String, bitmap: Bitmap?) {
                    LogUtils.e("GetAvatarBitmapCallback", "i->$i--s-${s}dd$bitmap")
                    if (i == 0) {
                        avatarIv.setImageBitmap(bitmap)
                    } else {
                        ImageUtils.loadImageWithDefault(avatarIv, userInfo.avatarFile, R.drawable.jmui_head_icon)
                    }
                }
            })
        }
    }
}
