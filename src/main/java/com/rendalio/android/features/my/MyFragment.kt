/*
 * Shows the signed-in user's own profile screen: a header with avatar, name, age and area,
 * balances and a VIP badge, a horizontal photo strip, and a two-tab pager holding a profile page
 * and a trends page. Requests go out through AccountPresenter from loadData and the button
 * handlers, and the results come back through the AccountView callbacks below. onAccountInfo saves
 * the fresh account through AccountManager, and refreshUserInfo then repaints every view from that
 * saved copy. The photo adapter and the two child fragments are built once in onViewCreated,
 * before refreshUserInfo first writes to them. Resume, unhide, pull-to-refresh and EventBus events
 * each trigger a reload or a repaint.
 */
package com.rendalio.android.features.my

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import cn.jzvd.Jzvd
import app.util.ClipboardUtils
import app.util.Logger
import com.blankj.utilcode.util.TimeUtils
import app.account.presenter.AccountPresenter
import app.account.presenter.AccountView
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.dialog2.OneButtonDialog
import app.dialog2.TwoButtonDialog
import app.helper.ImageUtils
import app.holder.AccountHolder
import app.holder.AccountInfoHolder
import app.holder.IntegerHolderI
import app.main.core.appbar.AppBarOffsetListener
import app.main.core.appbar.AppBarOffsetListener.OffsetState
import com.google.android.material.appbar.AppBarLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ContentModel
import com.rendalio.android.data.model.QueryTranslateModel
import com.rendalio.android.data.model.QueryWithdrawModel
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.modify.ModifyActivity
import com.rendalio.android.features.my.adapter.MyPhotoAdapter
import com.rendalio.android.features.my.profile.ProfileFragment
import com.rendalio.android.features.my.trends.TrendsFragment
import com.rendalio.android.features.pay.PayActivity
import com.rendalio.android.features.preview.PreviewActivity
import com.rendalio.android.features.setup.SetUpActivity
import com.rendalio.android.pro.R as ProR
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

class MyFragment : BaseFragment(), AccountView {

    /**
     * Set by fragmentComponent.inject in onViewCreated; as a lateinit property, reading it before
     * that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var myPresenter: AccountPresenter

    private var profileFragment: ProfileFragment? = null
    private var trendsFragment: TrendsFragment? = null
    /**
     * Local copy of the account, replaced on every refreshUserInfo; the VIP click handler and the
     * photo preview read this copy, so they act on the state as of the last repaint.
     */
    private var account: AccountModel? = null
    private var photoAdapter: MyPhotoAdapter? = null
    /**
     * Filled once by createFragments; index i here must line up with index i of titles, because
     * the indicator and the pager are built from the two lists separately.
     */
    private val fragments: MutableList<Fragment> = mutableListOf<Fragment>()
    private val titles: MutableList<String> = mutableListOf<String>()

    override fun getLayoutId(): Int {
        return ProR.layout.fragment_my
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        immersionBar?.titleBarMarginTop(view?.findViewById<RelativeLayout>(R.id.titleLayout))?.init()
    }

    /**
     * Order matters: the photo adapter and the child fragments must exist before refreshUserInfo
     * runs, since it fills photoAdapter and sets profileFragment.accountModel through safe calls
     * that would otherwise do nothing.
     */
    private fun initView() {
        initRefreshLayout()
        initPhotoList()
        initPages()
        requireView().findViewById<ImageView>(R.id.iv_modify).setOnClickListener {
            ModifyActivity.start(context!!)
        }
        requireView().findViewById<ImageView>(R.id.iv_set).setOnClickListener {
            SetUpActivity.start(context!!)
        }
        requireView().findViewById<ImageView>(R.id.iv_vip).setOnClickListener {
            // The badge is enabled only when vipType is neither 1 nor 2 (see refreshUserInfo), so
            // this runs only for accounts without a VIP type. vipState 0, 1 and 2 each show a
            // status toast; any other value, including a null account, sends an apply request
            // whose answer arrives in onVipApply.
            when(account?.vipState) {
                2 -> {
                    showToast("申请被拒绝")
                }
                1 -> {
                    showToast("申请通过")
                }
                0 -> {
                    showToast("申请中")
                }
                else -> {
                    myPresenter.applyVip()
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_translate_diamond).setOnClickListener {
            myPresenter.queryTranslateDiamond()
        }
        requireView().findViewById<TextView>(R.id.tv_recharge).setOnClickListener {
            PayActivity.start(context!!)
        }
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener {
            myPresenter.queryWithdraw()
        }
        refreshUserInfo()
        requireView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object :
            AppBarOffsetListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: OffsetState?) {
                // Whenever the header is in any state other than fully collapsed, the trends list
                // is scrolled back to its top.
                if (state != OffsetState.COLLAPSED) {
                    trendsFragment?.scrollToTop()
                }
            }
        })
    }

    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_my)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // The spinner started by this pull is stopped in hideLoading.
                    loadData()
                }
            })
    }

    private fun initPages() {
        // Index 0 labels the profile page and index 1 the trends page, matching the order in which
        // createFragments adds them.
        titles.add("个人简介")
        titles.add("动态")
        requireView().findViewById<MagicIndicator>(R.id.partIndicator).run {
            bindIndicator(this, titles)
        }
        createFragments()
        setupViewPager()
    }

    private fun createFragments() {
        profileFragment = ProfileFragment()
        profileFragment?.run {
            fragments.add(this)
        }
        trendsFragment = TrendsFragment()
        trendsFragment?.run {
            fragments.add(this)
        }
    }

    private fun setupViewPager() {
        requireView().findViewById<ViewPager>(R.id.viewpager).run {
            adapter = EasyFragmentPagerAdapter(childFragmentManager, fragments)
            // A limit equal to the page count (2) keeps both pages alive, so switching tabs never
            // recreates them and profileFragment and trendsFragment keep pointing at the live
            // pages.
            this.offscreenPageLimit = fragments.size
        }
    }

    private fun refreshUserInfo() {
        // Reads from AccountManager instead of a network result, so every caller, whether a
        // callback or an event, repaints from whatever was saved last.
        account = AccountManager.getAccount()
        // With a null account, Kotlin string concatenation renders the missing age and area as the
        // text "null".
        requireView().findViewById<TextView>(R.id.tv_age).text = account?.age.toString() + "岁丨" + account?.area

        requireView().findViewById<TextView>(R.id.tv_name).text = account?.nickname
        ImageUtils.loadRoundImage(requireView().findViewById<RoundedImageView>(R.id.riv_avatar), account?.headerUrl)
        // sex 0 shows the male icon and hides the withdraw button; any other value, including
        // null, shows the female icon and shows withdraw.
        when (account?.sex) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.iv_sex)
                    .setImageResource(ProR.mipmap.button_man_pressed)
                requireView().findViewById<TextView>(R.id.tv_withdraw).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.iv_sex)
                    .setImageResource(ProR.mipmap.button_women_pressed)
                requireView().findViewById<TextView>(R.id.tv_withdraw).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.tv_signature).text = "个性签名：" + account?.signature
        requireView().findViewById<TextView>(R.id.tv_money).text = account?.money.toString()
        requireView().findViewById<TextView>(R.id.tv_ticket).text = account?.ticketAmount.toString()
        // The badge starts disabled on every repaint, and only the branch for accounts without a
        // VIP type enables it again. vipType 1 shows the yellow icon and 2 the blue one.
        requireView().findViewById<ImageView>(R.id.iv_vip).isEnabled = false
        when (account?.vipType) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_vip)
                    .setImageResource(ProR.mipmap.icon_vip_yellow)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_vip)
                    .setImageResource(ProR.mipmap.icon_vip_blue)
            }
            else -> {
                // without a VIP type the badge stays clickable to apply
                requireView().findViewById<ImageView>(R.id.iv_vip).isEnabled = true
                // Only vipState 2 sets an image (gray); the other states keep whatever image the
                // view already shows.
                when (account?.vipState) {
                    2 -> {
                        requireView().findViewById<ImageView>(R.id.iv_vip)
                            .setImageResource(ProR.mipmap.icon_vip_gray)
                    }
                    1 -> {

                    }
                    0 -> {

                    }
                }
            }
        }
        // A null imgList skips the whole block and leaves the adapter's old data. count always
        // holds the full total even when the list is cut: 8 photos give a count of 8 with the
        // first 5 shown.
        account?.imgList?.run {
            if (this.isNotEmpty()) {
                photoAdapter?.count = this.size
                // at most five photos are shown in the strip
                if (this.size > 5) {
                    photoAdapter?.setNewData(this.subList(0, 5))
                } else {
                    photoAdapter?.setNewData(this)
                }
            } else {
                photoAdapter?.count = 0
                photoAdapter?.setNewData(this)
            }
        }
        // The profile tab gets the same account object that the header shows.
        profileFragment?.accountModel = account
    }

    override fun onResume() {
        super.onResume()
        // On first display, onViewCreated and onResume both call loadData, so the account is
        // requested twice.
        loadData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.log("MyFragment", "hidden=$hidden")
        // Becoming visible again after a hide reloads the data; being hidden releases every Jzvd
        // player, so no video keeps playing off-screen.
        if (!hidden) {
            loadData()
        }
        if (hidden) {
            Jzvd.releaseAllVideos()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before attachView and before loadData, both of which use myPresenter
        // right away.
        fragmentComponent.inject(this)
        myPresenter.attachView(this)

        initView()
        loadData()
    }

    private fun loadData() {
        // Sends an empty JSON body; the two results arrive in onAccountInfo and onMoneyConfig.
        myPresenter.getAccountInfo(JsonObject())
        myPresenter.getMoneyConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: AccountHolder?) {
        if (holder != null) {
            refreshUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: AccountInfoHolder?) {
        if (holder != null) {
            refreshUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holderI: IntegerHolderI?) {
        if (holderI != null) {
            myPresenter.getAccountInfo(JsonObject())
        }
    }


    override fun hideLoading() {
        // Ends the pull-to-refresh animation started in initRefreshLayout.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_my).finishRefresh()
    }

    override fun onAccountInfo(model: BaseModel<AccountModel>?) {
        // Only code 200 is handled; any other code, or a null model, is ignored without feedback.
        when (model?.code) {
            200 -> {
                val result = model?.result
                result?.run {
                    // The fresh result takes the cached account's roomId before it is saved, so
                    // the local room id survives the refresh. This read must happen before
                    // refreshUserInfo reassigns account.
                    result.roomId = account?.roomId
                    AccountManager.saveAccount(result)
                    refreshUserInfo()
                    // Mirrors the new profile into the JMessage user record: only response code 0
                    // with a non-null info is applied. Address joins the parts with dashes, e.g.
                    // province A, city B, area C gives "A-B-C", and a null part becomes "null".
                    JMessageClient.getUserInfo(
                        result.userName,
                        object : GetUserInfoCallback() {
                            override fun gotResult(
                                responseCode: Int,
                                responseMessage: String?,
                                info: UserInfo?
                            ) {
                                if (responseCode == 0 && info != null) {
                                    info.nickname = result.nickname
                                    info.signature = result.signature
                                    info.address = result.province + "-" + result.city + "-" + result.area
                                    // A present, readable birthday string is parsed with the
                                    // YYYY_MM_DD pattern and stored as epoch milliseconds.
                                    result.birthday?.takeIf { it.isNotEmpty() }
                                        ?.let { TimeUtils.string2Date(it, "yyyy-MM-dd") }
                                        ?.let { info.birthday = it.time }
                                    ContactActions.updateMyProfile(info)
                                }
                            }
                        })
                }
            }
        }
    }

    override fun onVipApply(model: BaseModel<*>) {
        // Each presenter callback starts by hiding the progress indicator.
        showProgress(false)
        when(model.code) {
            200 -> {
                val dialog = OneButtonDialog(context!!)
                dialog.bindDialog("提示","申请需要人工受理，请联系客服", "点击复制客服微信号", View.OnClickListener {
                    dialog.dismiss()
                    ClipboardUtils.copyText("")
                })
                dialog.show()
                // Refetches the account so the new vipState reaches the badge through
                // onAccountInfo.
                myPresenter.getAccountInfo(JsonObject())
            }
            else -> {
                showToast("申请vip请求失败")
            }
        }
    }

    override fun onQueryTranslate(model: BaseModel<QueryTranslateModel>?) {
        showProgress(false)
        when(model?.code) {
            200 -> {
                // run is called on a nullable receiver, so this may be null here; a null result
                // counts as money 0 and falls through to the toast.
                model?.result.run {
                    if ((this?.money ?: 0) > 0) {
                        val dialog = TwoButtonDialog(context!!)
                        dialog.setMessage("提示", getString(ProR.string.translate_tip, this?.ticketAmount, this?.money), View.OnClickListener {
                            dialog.dismiss()
                            myPresenter.translateDiamond(JsonObject().apply {
                                // this@run names the run receiver (the query result), because
                                // inside apply a bare this is the JsonObject. Confirming sends the
                                // queried ticketAmount, and the answer arrives in
                                // onTranslateSuccess.
                                addProperty("ticketAmount", this@run?.ticketAmount)
                            })
                        })
                        dialog.show()
                    } else {
                        showToast("您目前点券数还不能兑换钻石!")
                    }
                }

            }
            else -> {
                showToast("兑换失败")
            }
        }
    }

    override fun onQueryWithdraw(model: BaseModel<QueryWithdrawModel>?) {
        showProgress(false)
        when(model?.code) {
            200 -> {
                // Same shape as the diamond exchange above: a null result or an rmbAmount of 0 or
                // less shows the toast, and otherwise a confirm dialog leads to withdrawApply,
                // whose answer arrives in onWithdrawResult.
                model?.result.run {
                    if ((this?.rmbAmount ?: 0) > 0) {
                        val dialog = TwoButtonDialog(context!!)
                        dialog.setMessage("提示", getString(ProR.string.withdraw_tip, this?.ticketAmount, this?.rmbAmount), View.OnClickListener {
                            dialog.dismiss()
                            myPresenter.withdrawApply(JsonObject().apply {
                                addProperty("withdrawMoney", this@run?.ticketAmount)
                            })
                        })
                        dialog.show()
                    } else {
                        showToast("您目前点券数还不能提现!")
                    }
                }

            }
            else -> {
                showToast("提现失败")
            }
        }
    }

    override fun onMoneyConfig(model: BaseModel<UserMoneyConfigModel>?) {
        when(model?.code) {
            200 -> {
                model?.result?.run {

                }
            }
        }
    }

    override fun onTranslateSuccess(model: BaseModel<*>) {
        showProgress(false)
        when(model.code) {
            200 -> {
                // On success the account is refetched, so the changed balances repaint through
                // onAccountInfo; on failure the server's message is shown.
                myPresenter.getAccountInfo(JsonObject())
            }
            else -> {
                showToast(model.message)
            }
        }
    }

    override fun onWithdrawResult(model: BaseModel<*>) {
        showProgress(false)
        when(model.code) {
            200 -> {
                val dialog = OneButtonDialog(context!!)
                dialog.bindDialog("提示","提现需要人工受理，请联系客服", "点击复制客服微信号", View.OnClickListener {
                    dialog.dismiss()
                    ClipboardUtils.copyText("")
                })
                dialog.show()
                // Refetches the account so the balances repaint after the withdraw request.
                myPresenter.getAccountInfo(JsonObject())
            }
            else -> {
                showToast(model.message)
            }
        }
    }

    private fun initPhotoList() {
        photoAdapter = MyPhotoAdapter(ProR.layout.item_my_photo)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_my_photo).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_my_photo).adapter = photoAdapter
        // The preview gets the full imgList together with the tapped position. The strip shows the
        // first five items of that same list, so positions 0 to 4 point to the same images.
        photoAdapter?.setOnItemClickListener { _, _, position ->
            val contentModel = ContentModel()
            contentModel.imgList = account?.imgList
            contentModel.position = position
            PreviewActivity.start(activity!!, contentModel)
        }
    }

    private fun bindIndicator(magicIndicator: MagicIndicator, titleList: List<String>) {
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the titles evenly across the indicator's width. Both title colors
        // are the same white, so selecting a tab changes no text color; only the underline shows
        // the selection.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.normalColor = Color.parseColor("#FFFFFF")
                simplePagerTitleView.selectedColor = Color.parseColor("#FFFFFF")
                // Tapping a title switches the pager. requireView is resolved at click time, when
                // the view exists.
                simplePagerTitleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.setColors(ContextCompat.getColor(context, jiguang.chat.R.color.c_ffc000))
                linePagerIndicator.mode = 1
                // Converts 2 dp into pixels for the underline thickness on the current screen
                // density.
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                return linePagerIndicator
            }
        }

        magicIndicator.navigator = commonNavigator
        // Links the indicator to the pager so that swiping pages moves the underline and the
        // selected title.
        ViewPagerHelper.bind(magicIndicator, requireView().findViewById<ViewPager>(R.id.viewpager))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter is attached once for each view
        // lifetime.
        myPresenter.detachView()
    }


}
