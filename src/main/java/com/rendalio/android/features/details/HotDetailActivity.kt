/*
 * Shows one user's profile card from a HomeUserModel passed in the launching Intent: a cover image
 * or an auto-playing video, a like count, and buttons to add the user through a gift dialog or to
 * like their latest trend. onCreate injects dependencies, attaches the presenter and reads the
 * extra, and only then builds and binds the views, so a missing model leaves the screen unbound. A
 * like first checks the stored account's ticketAmount and offers a recharge dialog when it is too
 * low. It then shows a one-time confirmation tracked by an Analytics flag, posts to trends/like,
 * and redraws the icon and count from the returned total. onDestroy releases all Jzvd players
 * before detaching the presenter.
 */
package com.rendalio.android.features.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils

import com.google.gson.JsonObject
import app.api.ApiEndpoints
import app.net.local.Analytics
import app.net.factory.DataManager
import app.dialog2.GiftDialog
import app.dialog2.TwoButtonDialog
import app.presenter.base.BaseView
import app.presenter.base.DefaultPresenter
import app.chat.contact.AccountManager
import app.helper.ImageUtils
import app.helper.JsonUtils

import cn.jzvd.Jzvd

import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.HomeUserModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.other.OtherActivity
import com.rendalio.android.features.pay.PayActivity
import com.rendalio.android.pro.R
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd
import com.rendalio.android.widget.jzvd.CustomMedia.JZMediaIjk

import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_hot_detail.*

class HotDetailActivity : BaseActivity(), BaseView {

    companion object {
        /**
         * The model travels as a Serializable extra under "homeUserModel", and onCreate reads it
         * back with the same key.
         */
        fun start(context: Context, homeUserModel: HomeUserModel?) {
            val intent = Intent(context, HotDetailActivity::class.java)
            intent.putExtra("homeUserModel", homeUserModel)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var otherPresenter: DefaultPresenter

    @Inject
    lateinit var dataManager: DataManager

    private var userModel: HomeUserModel? = null
    private var userName: String? = null
    private var account: AccountModel? = null

    override fun getLayout(): Int {
        return R.layout.activity_hot_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before attachView and before any click handler reads dataManager,
        // because both are lateinit and would throw if read first.
        activityComponent().inject(this)
        otherPresenter.attachView(this)
        // If start was given a null model, the key still exists but the cast yields null, so the
        // let block below is skipped.
        if (intent.hasExtra("homeUserModel")) {
            userModel = intent.getSerializableExtra("homeUserModel") as HomeUserModel?
        }
        userModel?.let {
            userName = it.userName
            if (it.isFriend == true) {
                OtherActivity.getFriendType()
            } else {
                OtherActivity.getStrangerType()
            }
            val title = it.nickname
            initView()
            bindUserInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Player release is wrapped so that a failure there cannot stop detachView below from
        // running.
        try {
            Jzvd.releaseAllVideos()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        otherPresenter.detachView()
    }

    fun initView() {
        cardView.visibility = View.VISIBLE
        tv_title_middle.visibility = View.GONE

        iv_title_left.setOnClickListener {
            finish()
        }
    }

    fun bindUserInfo() {
        // The account is loaded once here and is only used to hide the add button when the profile
        // belongs to the viewer.
        account = AccountManager.loadAccount()
        tv_status.text = userModel?.onlineStatusRemark
        tv_name.text = userModel?.nickname
        // Example: age 23 and area X render as "23岁丨X".
        tv_age.text = "${userModel?.age}岁丨${userModel?.area}"
        ImageUtils.loadRoundImage(riv_avatar, userModel?.headerUrl)
        if (userModel?.isFriend == true) {
            iv_add.visibility = View.GONE
        } else {
            iv_add.visibility = View.VISIBLE
        }
        // This check runs after the friend check, so a user's own profile hides the button even
        // when isFriend is false.
        if (userModel?.userName != null && account?.userName != null) {
            if (userModel?.userName.equals(account?.userName)) {
                iv_add.visibility = View.GONE
            }
        }
        // A null or zero likeCount both show the unliked icon with "0", while a count of 5 shows
        // the liked icon and "5".
        if (userModel?.likeCount != null && userModel?.likeCount!! > 0) {
            iv_zan.setImageResource(R.mipmap.icon_like_dynamic)
            tv_zan_count.text = "${userModel?.likeCount}"
        } else {
            iv_zan.setImageResource(R.mipmap.icon_unlike_btn)
            tv_zan_count.text = "0"
        }
        // With one entry, imgs[0] is shown as a static cover; with two or more, imgs[1] is played
        // as video with imgs[0] as its thumbnail, and entries past index 1 are not read.
        if (userModel?.imgs != null && userModel?.imgs!!.size > 0) {
            var userTrendImgModel = userModel?.imgs!![0]
            //0是图片，1是视频
            val type = if (userModel?.imgs!!.size > 1) 1 else 0
            if (type == 1) {
                userTrendImgModel = userModel?.imgs!![1]
                // A null or empty video href sets up neither the player nor the cover, so both
                // views keep their layout state.
                if (userTrendImgModel?.href != null && userTrendImgModel.href!!.isNotEmpty()) {
                    jzvdStd.visibility = View.VISIBLE
                    iv_cover.visibility = View.GONE
                    jzvdStd.setUp(userTrendImgModel?.href, "", 0, JZMediaIjk::class.java)
                    Jzvd.setVideoImageDisplayType(2)
                    //设置封面
                    ImageUtils.loadImageWithDefault(jzvdStd.thumbImageView, userModel?.imgs!![0].href, R.mipmap.ic_default_vertical)
                    // Playback starts as soon as the player is bound, and the custom view click
                    // toggles between play and pause.
                    jzvdStd.startVideo()

                    jzvdStd.setOnViewClickListener(object : MyJzvdStd.OnViewClickListener {
                        override fun onViewClick() {
                            jzvdStd.playOrPause()
                        }
                    })

                }
            } else {
                jzvdStd.visibility = View.GONE
                iv_cover.visibility = View.VISIBLE
                ImageUtils.loadImageWithDefault(iv_cover, userTrendImgModel?.href, R.mipmap.ic_default_vertical)
            }
        }
        iv_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The dialog gets dataManager and the userName captured in onCreate.
                val giftDialog = GiftDialog(this@HotDetailActivity)
                giftDialog.setup(dataManager, userName)
                giftDialog.show()
                giftDialog.show()
            }
        })
        iv_zan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // The balance is checked first, so when it is short only the recharge dialog
                // appears and neither the confirmation nor the request runs.
                if (!checkTicketBalance(1, "请充值后在进行点赞操作")) return

                // An empty SP_APP_FIRST_ZAN means no like has been tapped yet; because the flag is
                // written before the dialog is shown, later taps skip the confirmation whatever
                // happens in this one.
                val is_firstZan = Analytics.getValue("SP_APP_FIRST_ZAN")
                if (TextUtils.isEmpty(is_firstZan)){
                    Analytics.putValue("SP_APP_FIRST_ZAN","is_zan")
                    val messageDialog = TwoButtonDialog(this@HotDetailActivity)
                    messageDialog.setMessageWithButton("提示", "点赞需要消耗1钻石","确定", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            messageDialog.dismiss()
                            // Nothing is sent when lastTrendId is null, and the id is converted
                            // with toInt before posting.
                            userModel?.lastTrendId?.let { sendLike(userModel?.userName!!, it.toInt()) }
                        }
                    })
                    messageDialog.show()
                } else {
                    userModel?.lastTrendId?.let { sendLike(userModel?.userName!!, it.toInt()) }
                }
            }
        })

    }

    /**
     * 余额校验
     */
    fun checkTicketBalance(times: Int, tips: String): Boolean {

        //校验余额是不是>=消耗的总价值，如果是就不跳转到支付页面
        if (AccountManager.loadAccount() != null &&
            AccountManager.loadAccount()?.ticketAmount != null &&
            AccountManager.loadAccount()?.ticketAmount!! >= times
        ) {
            // Example: with times 1, a ticketAmount of 1 passes, while a ticketAmount of 0 or no
            // stored account falls to the else branch.
            return true
        } else {
            // False is returned right after the dialog is shown, so the caller stops, and the pay
            // screen opens only if the user taps the recharge button.
            val twoButtonDialog = TwoButtonDialog(this@HotDetailActivity)
            twoButtonDialog.setMessageWithButton("余额不足", tips, "充值", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    twoButtonDialog.dismiss()
                    PayActivity.start(this@HotDetailActivity)
                }
            })
            twoButtonDialog.show()
            return false
        }
    }


    private fun sendLike(userName: String, id: Int) {
        // The request body is {"userName": ..., "trendId": ...}.
        val params = JsonObject()
        params.addProperty("userName", userName)
        params.addProperty("trendId", id)

        dataManager.post(ApiEndpoints.url("trends/like"), params)
            .subscribe(Consumer<JsonObject> {
                try {
                    val userLikeModel = JsonUtils.parseUserLikeModel(it)
                    // Any code other than 200 shows the server message as a toast, and on 200 the
                    // result is taken as the new total like count.
                    if (userLikeModel?.code != 200) {
                        com.blankj.utilcode.util.ToastUtils.showShort("" + userLikeModel!!.message)
                    } else if (userLikeModel?.result != null) {
                        // The total is stored back on the model so that it matches the shown
                        // count, and the click animation plays only when that total is above zero.
                        userModel?.likeCount = userLikeModel?.result
                        if (userModel?.likeCount != null && userModel?.likeCount!! > 0) {
                            iv_zan.setImageResource(R.mipmap.icon_like_dynamic)
                            tv_zan_count.text = "${userModel?.likeCount}"
                            iv_zan.startAnimation(AnimationUtils.loadAnimation(this, R.anim.like_click_anim))
                        } else {
                            iv_zan.setImageResource(R.mipmap.icon_unlike_btn)
                            tv_zan_count.text = "0"
                        }
                    }
                } catch (e: Exception) {
                    // Parsing or view errors inside the success callback are printed here instead
                    // of reaching the subscription.
                    e.printStackTrace()
                }
            }, Consumer<Throwable> { })
    }

}
