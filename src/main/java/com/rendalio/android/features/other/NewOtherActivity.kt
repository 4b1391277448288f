/*
 * Shows another user's profile page, with a header of account fields and two swipeable tabs. start
 * packs the extras; onCreate reads them, injects dependencies and attaches itself as the
 * presenter's AccountView. It then builds the views and fragments and asks the presenter for the
 * account by userName. The presenter answers through setAccount, which stores the model and
 * rebinds every field. Pull-to-refresh repeats the same request. Each bind also asks JMessage
 * whether the user is a friend, and that callback sets whether the add-friend button shows.
 */
package com.rendalio.android.features.other

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.chat.contact.AccountManager
import app.dialog2.GiftDialog
import app.dialog2.GradeDialog
import app.dialog2.ReportDeleteDialog
import app.helper.ImageUtils
import app.inject.other.AccountPresenter
import app.inject.other.AccountView
import app.main.core.appbar.AppBarOffsetListener
import app.net.factory.DataManager

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.modify.MyInfoMoreActivity
import com.rendalio.android.features.my.profile.ProfileFragment
import com.rendalio.android.features.my.trends.TrendsFragment
import com.rendalio.android.pro.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import javax.inject.Inject

import jiguang.chat.activity.ChatActivity

import kotlinx.android.synthetic.main.activity_other_user.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class NewOtherActivity : BaseActivity(), AccountView {

    /**
     * These values are passed as isWhom. whomSelf is the default when the extra is missing, and
     * only whomFriend changes behaviour in the code here.
     */
    companion object {
        val whomSelf = 1
        val whomFriend = 2
        val whomStranger = 3

        /**
         * The extra keys must match the ones onCreate reads. title is only stored when it is
         * non-empty, so a null or empty title leaves titleText null.
         */
        fun start(context: Context, userName: String?, isWhom: Int, title: String?, fromChat: Boolean) {
            val intent = Intent(context, NewOtherActivity::class.java)
            intent.putExtra("userName", userName)
            intent.putExtra("isWhom", isWhom)
            intent.putExtra("fromChat", fromChat)
            if (!title.isNullOrEmpty()) {
                intent.putExtra("title", title)
            }
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var otherPresenter: AccountPresenter

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Stays null until setAccount gets a successful result, which is why every read of it uses
     * safe calls.
     */
    private var account: AccountModel? = null
    private var userName: String? = null
    private var titleText: String? = null
    private var whom = whomSelf
    private var fromChat = false
    private var profileFragment: ProfileFragment? = null
    private var trendsFragment: TrendsFragment? = null
    /**
     * A new dialog replaces this reference on each tap of tv_rank_next.
     */
    var popupDialog: GradeDialog? = null

    /**
     * fragments and tabTitles are filled in the same order, so title i names page i of the pager.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()

    /**
     * The lookup is asynchronous, so the button changes only when the callback runs. A non-zero
     * response code leaves its visibility as it was.
     */
    fun checkFriendStatus() {
        JMessageClient.getUserInfo(userName, object : GetUserInfoCallback() {
            override fun gotResult(responseCode: Int, description: String?, info: UserInfo?) {
                if (responseCode == 0) {// 代表成功
                    // && binds tighter than ||. A friend hides the button, and so does the
                    // signed-in user's own profile even when info is null.
                    if (info != null && info.isFriend || account?.userName == AccountManager.getAccount()?.userName) {
                        tv_add_friend.visibility = View.GONE
                    } else {
                        tv_add_friend.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * initTabs must run before the app-bar listeners and bindUserInfo, because it creates
     * trendsFragment and profileFragment. Otherwise those calls would find null and do nothing.
     */
    private fun initView() {
        ll_hobby_tag.visibility = View.GONE
        iv_title_left.setOnClickListener {
            finish()
        }
        // For a friend, coming from chat just closes this screen to go back to the chat; otherwise
        // it opens a chat aimed at userName. For self or a stranger, it opens the gift dialog
        // instead.
        tv_add_friend.setOnClickListener {
            if (whom == whomFriend) {
                if (fromChat) {
                    finish()
                } else {
                    startActivity(Intent(this, ChatActivity::class.java).apply {
                        putExtra("conv_title", titleText)
                        putExtra("targetId", userName)
                    })
                }
            } else {
                val dialog = GiftDialog(this)
                dialog.setup(dataManager,userName)
                dialog.show()
            }
        }
        initRefresh()
        initTabs()
        // Whenever the app bar is anything but fully collapsed, the trends list is scrolled back
        // to its top.
        appbar.addOnOffsetChangedListener(object:AppBarOffsetListener(){
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarOffsetListener.OffsetState?) {
                if (state != AppBarOffsetListener.OffsetState.COLLAPSED) {
                    trendsFragment?. let{ it.scrollToTop()}
                }
            }
        })
        tv_rank_next.setOnClickListener {
            popupDialog = GradeDialog(this@NewOtherActivity)
            popupDialog?.show()
        }
        // Does nothing until an account has loaded, because account is null before then.
        tv_detail_more.setOnClickListener {
            account?.let { CA ->
                MyInfoMoreActivity.start(this, CA)
            }
        }
        bindUserInfo()
        appbar.addOnOffsetChangedListener(object:AppBarOffsetListener(){
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarOffsetListener.OffsetState?) {
                if (state != AppBarOffsetListener.OffsetState.COLLAPSED) {
                    trendsFragment?. let{ it.scrollToTop()}
                }
            }
        })
    }

    /**
     * A refresh only re-sends the load request; setAccount ends the refresh animation when the
     * answer arrives.
     */
    private fun initRefresh(){
        srl_my.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                loadUserInfo()
            }
        })
    }

    private fun initTabs(){
        tabTitles.add("个人简介")
        tabTitles.add("动态")
        initIndicator(partIndicator, tabTitles)
        initFragments()
        initPager()
    }

    /**
     * The trends page gets userName before it is added to the pager. onCreate sets userName before
     * initView runs, so it is already known here.
     */
    private fun initFragments(){
        profileFragment = ProfileFragment()
        fragments.add(profileFragment!!)
        trendsFragment = TrendsFragment();
        trendsFragment?.setUserName(userName)
        fragments.add(trendsFragment!!)
    }

    private fun initPager(){
        viewpager.adapter = EasyFragmentPagerAdapter(supportFragmentManager, fragments)
        // With two pages the limit is 2, so both fragments stay retained while the user swipes
        // between them.
        viewpager.offscreenPageLimit = fragments.size
    }

    /**
     * Runs once from initView while account is still null, and again after each successful load.
     * profileFragment receives the same model the header shows.
     */
    private fun bindUserInfo() {
        profileFragment?.accountModel = account
        //更多
        iv_title_right.visibility = View.GONE
        iv_title_right.setOnClickListener {
            ReportDeleteDialog(this).apply {
                this.bindAccount(dataManager,account!!)
            }.show()
        }
        // For example, age 25 and area A give "25岁丨A".
        tv_age.text = "${account?.age}岁丨${account?.area}"
        tv_name.text = account?.nickname
        tv_rank.text = "${account?.levelName}"
        tv_id.text = "觅颜ID:${account?.id}"
        ImageUtils.loadRoundImage(riv_avatar, account?.headerUrl)
        // Only sex 0 counts as male, hiding tv_withdraw. Any other value, null included, takes the
        // female icon and shows it.
        if (account?.sex == 0) {
            iv_sex.setImageResource(R.mipmap.button_man_pressed)
            tv_withdraw.visibility = View.GONE
        } else {
            iv_sex.setImageResource(R.mipmap.button_women_pressed)
            tv_withdraw.visibility = View.VISIBLE
        }
        // The friend check answers later. The own-profile test below hides the button at once
        // without waiting for it.
        checkFriendStatus()
        if(account?.userName == AccountManager.getAccount()?.userName){
            tv_add_friend.visibility = View.GONE
        }
        // A null or empty value shows "-". For example, height "170" shows "170cm" and weight "60"
        // shows "60kg".
        tv_height.text = if (account?.height.isNullOrEmpty()) "-" else "${account?.height}cm"
        tv_weight.text = if (account?.weight.isNullOrEmpty()) "-" else "${account?.weight}kg"
        tv_constellation.text =
            if (account?.constellation.isNullOrEmpty()) "-" else account?.constellation
        tv_degree.text = if (account?.degree.isNullOrEmpty()) "-" else account?.degree
        tv_industry.text = if (account?.industry.isNullOrEmpty()) "-" else account?.industry
        tv_signature.text = if (account?.signature.isNullOrEmpty()) "-" else account?.signature
        tv_like_count?.text = "${account?.likeCount}"
        tv_friend?.text = "${account?.friendsCount}"
        // Type 1 and 2 pick an icon and show it; any other value hides it.
        if (account?.certificationType == 1) {
            iv_identify.setImageResource(R.mipmap.icon_identfy_single)
            iv_identify.visibility = View.VISIBLE
        } else if (account?.certificationType == 2) {
            iv_identify.setImageResource(R.mipmap.icon_identfy_company)
            iv_identify.visibility = View.VISIBLE
        } else {
            iv_identify.visibility = View.GONE
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_other_user
    }

    /**
     * Injection must come before attachView, because otherPresenter is lateinit. The extras are
     * read before initView, since the fragments and click handlers use userName, whom and
     * titleText. The first load is started last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        otherPresenter.attachView(this)
        userName = intent.getStringExtra("userName")
        // Without the extra, the screen treats the user as whomSelf.
        whom = intent.getIntExtra("isWhom", whomSelf)
        fromChat = intent.getBooleanExtra("fromChat", false)
        if (intent.hasExtra("title")) {
            titleText = intent.getStringExtra("title")
        }
        initView()
        loadUserInfo()
    }

    /**
     * Detaching stops the presenter from calling setAccount on a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        otherPresenter.detachView()
    }

    /**
     * The refresh spinner is always stopped, even on failure. Only code 200 with a non-null result
     * replaces account; any other reply keeps the previous account and the views as they were.
     */
    override fun setAccount(model: BaseModel<AccountModel>?) {
        srl_my.finishRefresh()
        if(model?.code == 200 && model?.result != null){
            account = model?.result
            bindUserInfo()
        }
    }

    /**
     * The request body is a JSON object with the single property userName, read from the launch
     * intent.
     */
    private fun loadUserInfo(){
        val params = JsonObject()
        params.addProperty("userName", userName)
        otherPresenter.loadAccount(params)
    }

    /**
     * Adjust mode spreads the titles across the width, and the title count comes from titles.
     * Tapping a title moves the pager to its index. ViewPagerHelper.bind keeps the indicator in
     * step with swipes.
     */
    private fun initIndicator(indicator:MagicIndicator, titles:MutableList<String>){
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter(){
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 14f;
                // Normal and selected colours are the same, so only the line indicator marks the
                // current tab.
                simplePagerTitleView.normalColor = Color.parseColor("#FFFFFF");
                simplePagerTitleView.selectedColor = Color.parseColor("#FFFFFF");
                simplePagerTitleView.setOnClickListener {
                    viewpager.currentItem = index
                }
                return simplePagerTitleView;
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(context, jiguang.chat.R.color.c_ffc000));
                indicator.setMode(1);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0).toFloat());
                return indicator;
            }
        }
        indicator.navigator = commonNavigator
        ViewPagerHelper.bind(indicator, viewpager)
    }

}
