/*
 * Shows the signed-in user's own profile screen: a header with avatar, name, stats, certification
 * and VIP badges, and a two-tab pager with a profile page and a trends page. loadData asks the
 * presenter for account info and money config. onAccountInfo stores the result, saves it through
 * AccountManager and calls updateUserInfo, which reads the saved account back and redraws the
 * header; it also pushes the name, signature, address and birthday to the JMessage user profile.
 * Exchange and withdraw run query, confirm dialog, request, result callback, then refetch the
 * account; VIP applies skip the confirm step. Setup order matters: injection and attachView come
 * before any request, and the tabs are built before the first updateUserInfo so profileFragment
 * can receive the account.
 */
package com.rendalio.android.features.my

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import cn.jzvd.Jzvd
import app.dialog2.GradeDialog
import app.dialog2.OneButtonDialog
import app.dialog2.TwoButtonDialog
import app.holder.AccountHolder
import app.holder.AccountInfoHolder
import app.holder.IntegerHolderI
import app.helper.ImageUtils
import app.main.core.appbar.AppBarOffsetListener
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.account.presenter.AccountPresenter
import app.account.presenter.AccountView
import app.util.ClipboardUtils
import com.blankj.utilcode.util.SizeUtils
import app.util.Logger
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.appbar.AppBarLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.QueryTranslateModel
import com.rendalio.android.data.model.QueryWithdrawModel
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.discover.PublishTaskActivity
import com.rendalio.android.features.modify.ModifyNewActivity
import com.rendalio.android.features.modify.MyInfoMoreActivity
import com.rendalio.android.features.my.identify.IdentifySelectActivity
import com.rendalio.android.features.my.invite.InviteFriendActivity
import com.rendalio.android.features.my.profile.ProfileFragment
import com.rendalio.android.features.my.record.MyAccountActivity
import com.rendalio.android.features.my.record.MyGiftActivity
import com.rendalio.android.features.my.trends.TrendsFragment
import com.rendalio.android.features.pay.PayActivity
import com.rendalio.android.features.setup.SetUpActivity
import com.rendalio.android.pro.R
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import javax.inject.Inject
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragmentNew : BaseFragment(), AccountView {
    /**
     * Injected in onViewCreated before attachView, and detached in onDestroyView; every presenter
     * call on this screen goes through it.
     */
    @Inject
    lateinit var myPresenter: AccountPresenter

    private var profileFragment: ProfileFragment? = null
    private var trendsFragment: TrendsFragment? = null
    /**
     * Snapshot read from AccountManager on each updateUserInfo, not the raw server result; the VIP
     * and detail click handlers read it, so they see whatever was cached at the last redraw.
     */
    private var currentAccount: AccountModel? = null
    /**
     * Set only by a successful onAccountInfo; while it is still null, onResume and onHiddenChanged
     * skip loading more trends.
     */
    private var fetchedAccount: AccountModel? = null
    /**
     * A new dialog is created on every tap of the rank-next text; the field only holds the latest
     * one.
     */
    private var rankDialog: GradeDialog? = null
    /**
     * Parallel to titles: index i of fragments is the page for tab title i. Both are filled once
     * in setupTabs, and running it again would append duplicates.
     */
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    override fun getLayoutId(): Int = R.layout.fragment_my_new

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Uses view?. so the title bar margin is skipped when no view exists yet; the margin keeps
        // the title layout below the status bar.
        val header = view?.findViewById<RelativeLayout>(R.id.titleLayout)
        immersionBar?.titleBarMarginTop(header)?.init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first because attachView and loadData both use myPresenter;
        // attaching before loadData means the view is set before any request starts.
        fragmentComponent.inject(this)
        myPresenter.attachView(this)
        initView()
        loadData()
    }

    /**
     * Builds tabs and click targets, then draws the header from the cached account. updateUserInfo
     * uses !! on the nickname, so an account with a nickname must already be in AccountManager
     * when this runs, or it throws.
     */
    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_hobby_tag).visibility =
            View.GONE
        setupRefresh()
        setupTabs()
        requireView().findViewById<ImageView>(R.id.iv_modify).setOnClickListener { ModifyNewActivity.start(context!!) }
        requireView().findViewById<ImageView>(R.id.iv_set).setOnClickListener { SetUpActivity.start(context!!) }

        // vipState 2, 1 and 0 only show a status toast; any other value, including null or no
        // cached account, sends a VIP apply request. updateUserInfo disables this icon when
        // vipType is 1 or 2, so the listener only fires for other types.
        requireView().findViewById<ImageView>(R.id.iv_vip).setOnClickListener {
            val state = currentAccount?.vipState
            when (state) {
                2 ->                    showToast("申请被拒绝")
                1 ->                    showToast("申请通过")
                0 ->                    showToast("申请中")
                else -> myPresenter.applyVip()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_invitation).setOnClickListener { InviteFriendActivity.start(context!!) }
        requireView().findViewById<TextView>(R.id.tv_translate_diamond).setOnClickListener { myPresenter.queryTranslateDiamond() }
        requireView().findViewById<TextView>(R.id.tv_recharge).setOnClickListener { PayActivity.start(context!!) }
        requireView().findViewById<LinearLayout>(R.id.ll_my_account).setOnClickListener { MyAccountActivity.start(context!!) }
        requireView().findViewById<LinearLayout>(R.id.ll_my_present).setOnClickListener { MyGiftActivity.start(context!!) }
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener { myPresenter.queryWithdraw() }
        requireView().findViewById<TextView>(R.id.tv_rank_next).setOnClickListener {
            rankDialog =
                GradeDialog(context!!)
            rankDialog?.show()
        }
        requireView().findViewById<TextView>(R.id.tv_detail_more).setOnClickListener {
            // Does nothing while currentAccount is null, so the detail screen never opens without
            // an account to pass.
            currentAccount?.let { MyInfoMoreActivity.start(context!!, it) }
        }
        requireView().findViewById<TextView>(R.id.tv_break_ice).setOnClickListener {
            PublishTaskActivity.start(
                context!!,
                0
            )
        }
        updateUserInfo()
        requireView().findViewById<AppBarLayout>(R.id.appbar)
            .addOnOffsetChangedListener(object : AppBarOffsetListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarOffsetListener.OffsetState?) {
                    // In every offset state except COLLAPSED, the trends list is scrolled back to
                    // its top.
                    if (state == AppBarOffsetListener.OffsetState.COLLAPSED) return
                    trendsFragment?.scrollToTop()
                }
            })
        requireView().findViewById<TextView>(R.id.tv_info).text = "个人信息"
    }

    /**
     * The titles must be in place before initMagicIndicator, because the navigator adapter reads
     * the same list for its count and labels.
     */
    private fun setupTabs() {
        titles.add("个人简介")
        titles.add("动态")
        initMagicIndicator(requireView().findViewById(R.id.partIndicator), titles)
        createTrendsFragment()
        setupViewPager()
    }

    private fun setupViewPager() {
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter =
            EasyFragmentPagerAdapter(childFragmentManager, fragments)
        // The limit equals the page count (2 here), so both child pages stay alive when the user
        // switches tabs and the profileFragment and trendsFragment references keep pointing at
        // live pages.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit =
            fragments.size
    }

    private fun createTrendsFragment() {
        // The profile page comes first, under the first title.
        profileFragment = ProfileFragment()
        fragments.add(profileFragment!!)
        trendsFragment =
            TrendsFragment()
        fragments.add(trendsFragment!!)
    }

    private fun initMagicIndicator(magicIndicator: MagicIndicator, titleList: List<String?>) {
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the titles evenly across the indicator width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = titleList[index]
                colorTransitionPagerTitleView.textSize = 14f
                // The normal and selected colours are the same, so the current tab is marked only
                // by the line indicator.
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#FFFFFF")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#FFFFFF")
                // A title tap selects the pager page with the same index, which works because
                // titles and fragments are added in the same order.
                colorTransitionPagerTitleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(context, jiguang.chat.R.color.c_ffc000))
                indicator.mode = 1
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Ties the indicator to the pager, so swiping the pager moves the line and a tab tap moves
        // the pager.
        ViewPagerHelper.bind(magicIndicator, requireView().findViewById(R.id.viewpager))
    }

    /**
     * Starts two async requests with empty parameters; their results come back in onAccountInfo
     * and onMoneyConfig.
     */
    private fun loadData() {
        myPresenter.getAccountInfo(JsonObject())
        myPresenter.getMoneyConfig()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.log("MyFragment", "hidden=$hidden")
        // When the fragment becomes visible it reloads the account. Trends load more only after a
        // first account fetch has succeeded.
        if (!hidden) {
            loadData()
            if (fetchedAccount != null) {
                trendsFragment?.loadMore()
            }
        }
        if (hidden) {
            // When the fragment is hidden, every Jzvd player is released, so videos in the trends
            // list stop playing.
            Jzvd.releaseAllVideos()
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume fetchedAccount is still null, because onViewCreated's request has
        // not returned, so this skips a second load; later resumes refresh both the account and
        // the trends.
        if (fetchedAccount != null) {
            loadData()
            trendsFragment?.loadMore()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(info: AccountHolder?) {
        if (info != null) {
            updateUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(info: AccountInfoHolder?) {
        if (info != null) {
            updateUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(info: IntegerHolderI?) {
        if (info != null) {
            myPresenter.getAccountInfo(JsonObject())
        }
    }

    private fun setupRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_my)
            .setOnRefreshListener(object : OnRefreshListener {
                // A pull reloads the account and refreshes the trends page; the spinner is stopped
                // in hideLoading.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadData()
                    trendsFragment?.refresh()
                }
            })
    }

    /**
     * The presenter calls this after a request ends; it stops the pull-to-refresh animation on
     * srl_my.
     */
    override fun hideLoading() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_my).finishRefresh()
    }

    /**
     * Reads AccountManager, not fetchedAccount, so a fresh result must be saved there before this
     * runs. The whole header is overwritten on each call, so repeated calls are harmless.
     */
    private fun updateUserInfo() {
        currentAccount = AccountManager.getAccount()
        profileFragment?.accountModel = currentAccount
        requireView().findViewById<TextView>(R.id.tv_age).text = "${currentAccount?.age}岁丨${currentAccount?.area}"

        val nickName = currentAccount?.nickname!!
        // Length picks the layout: 7 or more characters shows the first 6 at 15sp with a 76dp
        // avatar; 5 or 6 show in full at 15sp, 76dp; 4 or fewer at 16sp, 80dp. For example, a
        // 9-character name shows its first 6 characters.
        if (nickName.length > 6) {
            requireView().findViewById<TextView>(R.id.tv_name).text = nickName.substring(0, 6)
            requireView().findViewById<TextView>(R.id.tv_name).textSize = 15f

            val params =
                requireView().findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams as LinearLayout.LayoutParams
            params.height = SizeUtils.dp2px(76f)
            params.width = SizeUtils.dp2px(76f)
            requireView().findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams = params
        } else if (nickName.length > 4) {
            requireView().findViewById<TextView>(R.id.tv_name).text = nickName
            requireView().findViewById<TextView>(R.id.tv_name).textSize = 15f

            val params =
                requireView().findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams as LinearLayout.LayoutParams
            params.height = SizeUtils.dp2px(76f)
            params.width = SizeUtils.dp2px(76f)
            requireView().findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams = params
        } else {
            requireView().findViewById<TextView>(R.id.tv_name).text = currentAccount?.nickname
            requireView().findViewById<TextView>(R.id.tv_name).textSize = 16f

            val params =
                requireView().findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams as LinearLayout.LayoutParams
            params.height = SizeUtils.dp2px(80f)
            params.width = SizeUtils.dp2px(80f)
            requireView().findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams = params
        }
        requireView().findViewById<TextView>(R.id.tv_rank).text = "${currentAccount?.levelName}"
        requireView().findViewById<TextView>(R.id.tv_id).text = "觅颜ID:" + currentAccount?.id
        ImageUtils.loadRoundImage(requireView().findViewById<RoundedImageView>(R.id.riv_avatar), currentAccount?.headerUrl)
        // sex 0 shows the male icon and hides the withdraw button; any other value, null included,
        // shows the female icon and the withdraw button.
        when (currentAccount?.sex) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.iv_sex).setImageResource(R.mipmap.button_man_pressed)
                requireView().findViewById<TextView>(R.id.tv_withdraw).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.iv_sex).setImageResource(R.mipmap.button_women_pressed)
                requireView().findViewById<TextView>(R.id.tv_withdraw).visibility = View.VISIBLE
            }
        }
        // An empty or null height shows "-"; otherwise the unit is appended, so "175" becomes
        // "175cm". Weight follows the same rule with "kg".
        requireView().findViewById<TextView>(R.id.tv_height).text = if (currentAccount?.height.isNullOrEmpty()) "-" else currentAccount?.height + "cm"
        requireView().findViewById<TextView>(R.id.tv_weight).text = if (currentAccount?.weight.isNullOrEmpty()) "-" else currentAccount?.weight + "kg"
        requireView().findViewById<TextView>(R.id.tv_constellation).text =
            if (currentAccount?.constellation.isNullOrEmpty()) "-" else currentAccount?.constellation
        requireView().findViewById<TextView>(R.id.tv_degree).text =
            if (currentAccount?.degree.isNullOrEmpty()) "-" else currentAccount?.degree
        requireView().findViewById<TextView>(R.id.tv_industry).text =
            if (currentAccount?.industry?.trim().isNullOrEmpty()) "-" else currentAccount?.industry
        requireView().findViewById<TextView>(R.id.tv_signature).text =
            if (currentAccount?.signature?.trim().isNullOrEmpty()) "-" else currentAccount?.signature

        requireView().findViewById<TextView>(R.id.tv_money)?.run {
            text = "${currentAccount?.ticketAmount}"
        }
        // When money is null the chain returns null and the elvis branch sets the text to "0".
        currentAccount?.money?.toInt()?.let { requireView().findViewById<TextView>(R.id.tv_my_present)?.text = "${it}" }
            ?: requireView().findViewById<TextView>(R.id.tv_my_present)?.run { text = "0" }
        requireView().findViewById<TextView>(R.id.tv_like_count)?.run {
            text = "${currentAccount?.likeCount}"
        }
        requireView().findViewById<TextView>(R.id.tv_friend)?.run {
            text = "${currentAccount?.friendsCount}"
        }
        // Status 1 and 0 show the certification label, -1 and 2 show the add button
        when {
            // Any status outside -1, 0, 1 and 2, including null, changes neither view and leaves
            // them as they were.
            currentAccount?.certificationStatus == 1 -> {
                requireView().findViewById<ImageView>(R.id.iv_add_certification).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_certification).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.tv_certification).text = "已认证"
            }
            currentAccount?.certificationStatus == 0 -> {
                requireView().findViewById<ImageView>(R.id.iv_add_certification).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_certification).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.tv_certification).text = "审核中"
            }
            currentAccount?.certificationStatus == -1 || currentAccount?.certificationStatus == 2 -> {
                requireView().findViewById<ImageView>(R.id.iv_add_certification).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_certification).apply {
                    visibility = View.GONE
                }
            }
        }
        // Both views open the same identity screen; the listeners are set again on every redraw,
        // each time to the same target.
        requireView().findViewById<ImageView>(R.id.iv_add_certification).setOnClickListener { IdentifySelectActivity.start(context!!) }
        requireView().findViewById<TextView>(R.id.tv_certification).setOnClickListener { IdentifySelectActivity.start(context!!) }

        when (currentAccount?.certificationType) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_identify).setImageResource(R.mipmap.icon_identfy_single)
                requireView().findViewById<ImageView>(R.id.iv_identify).visibility = View.VISIBLE
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_identify).setImageResource(R.mipmap.icon_identfy_company)
                requireView().findViewById<ImageView>(R.id.iv_identify).visibility = View.VISIBLE
            }
            else -> {
                // Types other than 1 and 2 hide the icon. Types 1 and 2 make it visible again.
                requireView().findViewById<ImageView>(R.id.iv_identify).visibility = View.GONE
            }
        }
        //vip
        requireView().findViewById<ImageView>(R.id.iv_vip).isEnabled = false
        // iv_vip is disabled just before this when, and only the else branch enables it again, so
        // vipType 1 or 2 gives a coloured, unclickable badge. Other types stay clickable; within
        // them, only vipState 2 changes the image, to gray, and the other states leave the current
        // image.
        when (currentAccount?.vipType) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.icon_vip_yellow)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.icon_vip_blue)
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.iv_vip).isEnabled = true
                when (currentAccount?.vipState) {
                    1 -> {
                    }
                    2 -> {
                        requireView().findViewById<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.icon_vip_gray)
                    }
                    0 -> {
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onAccountInfo(accountModel: BaseModel<AccountModel>?) {
        // Only code 200 with a non-null result does anything; on any other response the cached
        // account and the header stay as they were.
        if (accountModel?.code == 200) {
            val result = accountModel.result
            if (result != null) {
                fetchedAccount = result
                // roomId is taken from the previously cached account, replacing whatever the
                // response held, before the model is saved.
                fetchedAccount?.roomId = currentAccount?.roomId
                // The save has to come before updateUserInfo, because that method reads the
                // account back from AccountManager.
                AccountManager.saveAccount(fetchedAccount)
                updateUserInfo()

                // Looks up the chat user by userName. Only responseCode 0 with non-null info is
                // handled, and other results are dropped silently.
                JMessageClient.getUserInfo(fetchedAccount?.userName, object : GetUserInfoCallback() {
                    override fun gotResult(responseCode: Int, responseMessage: String?, info: UserInfo?) {
                        if (responseCode == 0 && info != null) {
                            info.nickname = fetchedAccount?.nickname
                            info.signature = fetchedAccount?.signature
                            // Joined as province-city-area; for example, parts A, B and C give
                            // "A-B-C".
                            info.address = "${fetchedAccount?.province}-${fetchedAccount?.city}-${fetchedAccount?.area}"
                            // An empty birthday is skipped. Otherwise it is parsed as yyyy-MM-dd
                            // into epoch milliseconds, and if parsing gives null the profile
                            // birthday keeps its old value.
                            fetchedAccount?.birthday?.takeIf { it.isNotEmpty() }
                                ?.let { TimeUtils.string2Date(it, "yyyy-MM-dd") }
                                ?.let { info.birthday = it.time }
                            ContactActions.updateMyProfile(info)
                        }
                    }
                })
            }
        }
    }

    /**
     * On success it shows the manual-handling dialog and refetches the account, so the new
     * vipState reaches the badge and the click toast; any other code only shows a failure toast.
     */
    override fun onVipApply(accountModel: BaseModel<*>) {
        showProgress(false)
        if (accountModel.code == 200) {
            val dialog =
                OneButtonDialog(context!!)
            dialog.bindDialog("提示",
                "申请需要人工受理，请联系客服",
                "点击复制客服微信号",
                DismissServiceDialogListener(dialog))
            dialog.show()
            myPresenter.getAccountInfo(JsonObject())
        } else showToast("申请vip请求失败")
    }

    override fun onMoneyConfig(accountModel: BaseModel<UserMoneyConfigModel>?) {
        if (accountModel?.code == 200) {
            accountModel.result
        }
    }

    override fun onQueryTranslate(queryTranslateModel: BaseModel<QueryTranslateModel>?) {
        showProgress(false)
        if (queryTranslateModel?.code == 200) {
            val queryTranslateModel1 = queryTranslateModel.result
            // A null result or null money counts as 0, which leads to the "cannot exchange" toast
            // instead of a dialog.
            val money = queryTranslateModel1?.money ?: 0
            if (money <= 0) {
                showToast("您目前点券数还不能兑换钻石!")
            } else {
                val dialog =
                    TwoButtonDialog(context!!)
                // The dialog shows ticketAmount and money through the translate_tip format. On
                // confirm, ticketAmount is sent under "ticketAmount"; for example, 100 tickets
                // shown as 10 sends 100.
                dialog.setMessage("提示",
                    getString(R.string.translate_tip,
                        queryTranslateModel1?.ticketAmount,
                        queryTranslateModel1?.money), View.OnClickListener {
                        dialog.dismiss()
                        val params =
                            JsonObject()
                        params.addProperty("ticketAmount", queryTranslateModel1?.ticketAmount)
                        myPresenter.translateDiamond(params)
                    })
                dialog.show()
            }
        } else showToast("兑换失败")
    }

    override fun onTranslateSuccess(baseModel: BaseModel<*>) {
        showProgress(false)
        // Success refetches the account so the new balances appear; on failure the server's own
        // message is shown.
        if (baseModel.code == 200) {
            myPresenter.getAccountInfo(JsonObject())
        } else {
            showToast(baseModel.message)
        }
    }

    override fun onQueryWithdraw(queryWithdrawModelBaseModel: BaseModel<QueryWithdrawModel>?) {
        showProgress(false)
        if (queryWithdrawModelBaseModel?.code == 200) {
            val queryWithdrawModel = queryWithdrawModelBaseModel.result
            // rmbAmount is what decides whether a withdrawal is offered; null or any value of 0 or
            // less gives the "cannot withdraw" toast.
            val money = queryWithdrawModel?.rmbAmount ?: 0
            if (money <= 0) {
                showToast("您目前点券数还不能提现!")
            } else {
                val dialog =
                    TwoButtonDialog(context!!)
                dialog.setMessage("提示",
                    getString(R.string.withdraw_tip,
                        queryWithdrawModel?.ticketAmount,
                        queryWithdrawModel?.rmbAmount), View.OnClickListener {
                        dialog.dismiss()
                        val params =
                            JsonObject()
                        // The ticket amount, not rmbAmount, is sent, under the key
                        // "withdrawMoney".
                        params.addProperty("withdrawMoney", queryWithdrawModel?.ticketAmount)
                        myPresenter.withdrawApply(params)
                    })
                dialog.show()
            }
        } else showToast("提现失败")
    }

    override fun onWithdrawResult(baseModel: BaseModel<*>) {
        showProgress(false)
        // On success it shows the manual-handling dialog and refetches the account so the balances
        // update; otherwise the server message is shown.
        if (baseModel.code == 200) {
            val dialog =
                OneButtonDialog(context!!)
            dialog.bindDialog("提示",
                "提现需要人工受理，请联系客服",
                "点击复制客服微信号",
                CloseServiceDialogListener(dialog))
            dialog.show()
            myPresenter.getAccountInfo(JsonObject())
        } else showToast(baseModel.message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so each view creation attaches once and each
        // destruction detaches once.
        myPresenter.detachView()
    }

    /**
     * Used by the VIP-apply dialog: a tap closes the dialog, then sets the clipboard text through
     * ClipboardUtils.
     */
    internal class DismissServiceDialogListener(private val dialog: OneButtonDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
            ClipboardUtils.instance.copyText("")
        }
    }

    /**
     * Used by the withdraw dialog; its steps match DismissServiceDialogListener: it closes the
     * dialog, then sets the clipboard text.
     */
    internal class CloseServiceDialogListener(private val dialog: OneButtonDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
            ClipboardUtils.instance.copyText("")
        }
    }
}
