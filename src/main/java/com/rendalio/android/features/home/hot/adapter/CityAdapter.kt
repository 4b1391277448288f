/*
 * Binds each HomeUserModel into a list row showing the profile text, a round avatar, an add-friend
 * button, a like count and either a video player or a still cover image. The add-friend button is
 * set at once from the cached isFriend value and again when the asynchronous JMessageClient lookup
 * answers. The button's tag records which item the view is bound to, so FriendStateCallback can
 * tell whether the row has since been recycled. Clicks on the avatar, like, add and report views
 * go to the adapter's child click handling, and video-view clicks go to listener with the row
 * position.
 */
package com.rendalio.android.features.home.hot.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.chat.contact.AccountManager
import app.helper.ImageUtils

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import cn.jzvd.Jzvd

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.HomeUserModel
import com.rendalio.android.data.model.Img
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.pro.R
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd
import com.rendalio.android.widget.jzvd.CustomMedia.JZMediaIjk

class CityAdapter(layoutResId: Int,listener: MyJzvdStd.OnJzvdClickListener) : BaseQuickAdapter<HomeUserModel, BaseViewHolder>(layoutResId) {

    /**
     * The video click objects made in convert read this property when clicked, so assigning a new
     * listener also affects rows that are already bound.
     */
    var listener : MyJzvdStd.OnJzvdClickListener = listener
        set(value) {field = value}
    var isReportVisible : Boolean = false
        set(value) {
        field = value
        // Rebinds every row, even when the value is unchanged, so each visible report label picks
        // up the new flag in convert.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: HomeUserModel?) {
        //获取当前登录的用户
        val loadAccount = AccountManager.loadAccount()
        val riv_avatar = helper.getView<ImageView>(R.id.riv_avatar)
        val tv_age = helper.getView<TextView>(R.id.tv_age)
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        val tv_gift_price = helper.getView<TextView>(R.id.tv_gift_price)
        val jz_video = helper.getView<MyJzvdStd>(R.id.jzvdStd)
        val iv_cover = helper.getView<ImageView>(R.id.iv_cover)
        val iv_friend = helper.getView<ImageView>(R.id.iv_friend)
        val iv_add = helper.getView<ImageView>(R.id.iv_add)
        val iv_zan = helper.getView<ImageView>(R.id.iv_zan)
        val tv_zan_count = helper.getView<TextView>(R.id.tv_zan_count)
        val tv_status = helper.getView<TextView>(R.id.tv_status)
        val text_jubao = helper.getView<TextView>(R.id.tv_jubao)


        if(isReportVisible) {
            text_jubao.visibility = View.VISIBLE
        } else {
            text_jubao.visibility = View.GONE
        }

        tv_status.text = item?.onlineStatusRemark
        tv_age.text = "${item?.age}岁 丨 ${item?.area}"
        tv_name.text = item?.nickname
        //头像
        ImageUtils.loadRoundImage(riv_avatar, item?.headerUrl)
        //加好友的按钮显示隐藏
        if (item?.isFriend == true) {
            iv_add.visibility = View.GONE
        } else {
            iv_add.visibility = View.VISIBLE
        }

        //判断是否是自己, 是自己的话就隐藏加好友的按钮
        if(item?.userName != null && loadAccount?.userName != null) {
            if(item?.userName.equals(loadAccount?.userName)) {
                iv_add.visibility = View.GONE
            }
        }

        //查询好友状态后更新加好友按钮
        iv_add.tag = item
        // Each bind starts a new asynchronous lookup; the visibility set above stays in place
        // until the answer comes back.
        JMessageClient.getUserInfo(item?.userName, FriendStateCallback(item, iv_add, loadAccount))

        //点赞数大于0时显示实心的心
        if(item?.likeCount != null) {
            if(item.likeCount!! > 0) {
                iv_zan.setImageResource(R.mipmap.icon_like_dynamic)
                tv_zan_count.text = "${item?.likeCount}"
            } else {
                iv_zan.setImageResource(R.mipmap.icon_unlike_btn)
                tv_zan_count.text = "${0}"

            }
        } else {
            iv_zan.setImageResource(R.mipmap.icon_unlike_btn)
            tv_zan_count.text = "${0}"

        }

        //视频与封面  如果有两个图片就认为有视频, 否则显示封面
        var first : Img? = null
        var  cover : Img? = null
        // Elvis binds tighter than >, so a null list is treated as size 0.
        if(item?.imgs?.size ?: 0 > 0) {
            first = item?.imgs?.get(0)
            if(item?.imgs?.size ?: 0 > 1) {
                cover = item?.imgs?.get(1)

                if(cover != null) {
                    if(cover?.href?.isNotEmpty() == true) {
                        jz_video.visibility = View.VISIBLE
                        iv_cover.visibility = View.GONE
                        // Loads the second image's href into the player using the JZMediaIjk
                        // engine.
                        jz_video.setUp(
                            cover.href,
                            "",
                            0,
                            JZMediaIjk::class.java)


                        // The call is made on the Jzvd class, so it is a shared setting for every
                        // player, not only this row's.
                        Jzvd.setVideoImageDisplayType(2)
                        ImageUtils.loadImageWithDefault(jz_video.thumbImageView, first?.href, R.mipmap.ic_default_vertical)
                        jz_video.setOnViewClickListener(object : MyJzvdStd.OnViewClickListener{
                            override fun onViewClick() {
                                // Reads adapterPosition when the click happens, so the listener
                                // gets the row's current position rather than the one it had at
                                // bind time.
                                listener.onViewClick(helper.adapterPosition)
                            }
                        })

                        // Only the row bound at position 0 starts playing on its own; the others
                        // wait for the user.
                        if(helper.adapterPosition == 0) {
                            jz_video.startVideo()
                        }
                    }
                }
                // Also covers a null second image, so the row falls back to the still cover
                // whenever there is no usable video href.
                if(cover?.href?.isNotEmpty() != true) {
                    jz_video.visibility = View.GONE
                    iv_cover.visibility = View.VISIBLE
                    ImageUtils.loadImageWithDefault(iv_cover, first?.href, R.mipmap.ic_default_vertical)
                }
            } else {
                jz_video.visibility = View.GONE
                iv_cover.visibility = View.VISIBLE
                ImageUtils.loadImageWithDefault(iv_cover, first?.href, R.mipmap.ic_default_vertical)
            }
        } else {
            jz_video.visibility = View.GONE
            iv_cover.visibility = View.VISIBLE
            // With no images, the cover view is shown with the default vertical placeholder.
            ImageUtils.loadImageWithDefault(iv_cover, "", R.mipmap.ic_default_vertical)
        }
        // These registrations send clicks on these views to the adapter's item-child click
        // listener, keyed by view id. The report view is registered even while it is GONE.
        helper.addOnClickListener(R.id.riv_avatar)
        helper.addOnClickListener(R.id.iv_zan)
        helper.addOnClickListener(R.id.iv_add)
        helper.addOnClickListener(R.id.tv_jubao)
    }

    /**
     * A nested, not inner, class: it holds only the item, the button and the account passed in at
     * bind time, and no reference to the adapter.
     */
    class FriendStateCallback(val item : HomeUserModel?,val iv_add : ImageView?,val loadAccount: AccountModel?) : GetUserInfoCallback() {
        override fun gotResult(responseCode: Int, responseMessage: String?, info: UserInfo?) {
            // Any nonzero response code leaves both the model and the button untouched.
            if(responseCode == 0) {
                // Stored on the model before the recycle check, so a later bind of this item uses
                // the answer at once through the isFriend check in convert.
                item?.isFriend = info?.isFriend
                if(iv_add?.tag !== item) return
                if(info?.isFriend == true) {
                    iv_add?.visibility = View.GONE
                } else {
                    iv_add?.visibility = View.VISIBLE
                }
                //判断是否是自己
                if(item?.userName != null && loadAccount?.userName != null) {
                    if(item?.userName.equals(loadAccount?.userName)) {
                        iv_add?.visibility = View.GONE
                    }
                }

            }
        }
    }
}
