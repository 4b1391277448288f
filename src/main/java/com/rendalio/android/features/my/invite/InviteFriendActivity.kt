/*
 * Builds the invite screen: a title bar with a back action and a reward-rule action, an invite
 * button that opens a share dialog, and a view pager holding one IsInviteFragment. onCreate
 * injects dependencies, reads the current account and attaches this activity to the presenter
 * before any views are set up, and onDestroy detaches it. The share link is built from the account
 * id held in accountModel, so that field must be filled before the invite button is tapped. Both
 * dialogs are created on the first tap and then reused for the life of the activity.
 */
package com.rendalio.android.features.my.invite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.data.model.account.AccountModel
import app.account.list.ContentPresenter
import app.account.list.ContentView
import app.dialog2.InviteImageDialog
import app.dialog2.RewardRuleDialog
import app.holder.AccountInfoHolder
import app.chat.contact.AccountManager
import com.rendalio.android.pro.R
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteFriendActivity : BaseActivity(), ContentView {
    /**
     * Created on the first tap of the right title action and reused on later taps, so the rule
     * dialog is built at most once per activity instance.
     */
    var loadingDialog: RewardRuleDialog? = null
    /**
     * Created on the first invite tap; each later tap dismisses it, sets up the link again and
     * shows it.
     */
    var shareDialog: InviteImageDialog? = null

    @Inject
    lateinit var inviteFriendPresenter: ContentPresenter

    /**
     * Callers need only a context; no extras are put on the intent, and the account is read from
     * AccountManager inside the activity.
     */
    companion object {
        /**
         * 启动意图
         *
         * @param context         上下文
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteFriendActivity::class.java))
        }
    }
    /**
     * Set by initFragments and added as the single page of the pager.
     */
    private var inviteFragment: IsInviteFragment? = null
    private var accountModel: AccountModel? = null

    /**
     * Pages of the view pager in display order; initFragments must fill it before initViewPager
     * builds the adapter from it.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.activity_invite_friend_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is used on the following lines, since reading an
        // unset lateinit field throws.
        activityComponent().inject(this)
        accountModel = AccountManager.getAccount()
        // Attached before initView so the presenter has its view from the start; paired with
        // detachView in onDestroy.
        inviteFriendPresenter.attachView(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        inviteFriendPresenter.detachView()
    }

    private fun initFragments() {
        inviteFragment = IsInviteFragment()
        fragments.add(inviteFragment!!)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title_middle).setText("邀请好友")
        findViewById<TextView>(R.id.tv_title_right).setText("奖励规则")
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_title_right).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (loadingDialog != null) {
                    loadingDialog?.show()
                } else {
                    loadingDialog = RewardRuleDialog(this@InviteFriendActivity)
                    loadingDialog?.show()
                }
            }
        })
        findViewById<TextView>(R.id.tv_invite).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An existing dialog is dismissed first so setupInvite and show act on a hidden
                // dialog; a new one is built only when none exists yet.
                if (shareDialog != null) {
                    shareDialog?.dismiss()
                } else {
                    shareDialog = InviteImageDialog(this@InviteFriendActivity)
                }
                // The link carries accountModel?.id; if no account was loaded, the string template
                // puts the text null in its place. The close listener only dismisses the dialog.
                shareDialog?.setupInvite("https://app-YOUR_APP_KEY.openinstall.io/js-test/android/YOUR_APP_ID?testKey=${accountModel?.id}", "关注微信公众号", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        shareDialog?.dismiss()
                    }
                })

                shareDialog?.show()
            }
        })
        // The indicator row is hidden; with a single page there is nothing to switch between.
        findViewById<RelativeLayout>(R.id.partIndicatorLayout).visibility = View.GONE
        // Order matters: the fragment list must be filled before the pager adapter is built from
        // it.
        initFragments()
        initViewPager()
        loadAccount()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(accountInfoHolder: AccountInfoHolder?) {
    }

    private fun initViewPager() {
        findViewById<ViewPager>(R.id.viewpager).adapter = EasyFragmentPagerAdapter(supportFragmentManager, fragments)
        // The offscreen limit equals the page count, so every page stays created; with one page
        // the limit is 1.
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(fragments.size)
    }

    private fun loadAccount() {
        // Reads the account again after the views are built, replacing the value taken in
        // onCreate.
        accountModel = AccountManager.getAccount()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 26 with a non-null intent is handled. Each item
        // returned by Matisse.obtainResult is passed on with this activity.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            data ?: return
            Matisse.obtainResult(data)?.forEach { item ->
                PathUtils.getPath(this@InviteFriendActivity, item.contentUri)
            }
        }
    }

}
