/*
 * Shows two club pages under a tab strip and checks a fetched price before club creation.
 * onViewCreated builds the page list, wires a MagicIndicator navigator to the ViewPager, then
 * binds the create button; the navigator and adapter both read the page list and tab titles, so
 * the list must be built first. Each tap on the create button fetches user config, stores it in
 * moneyConfig, and then either asks for confirmation before opening ClubCreateActivity or shows a
 * message. The request lives in a CompositeDisposable that is cleared when the view is destroyed.
 */
package com.rendalio.android.features.club

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.dialog2.TwoButtonDialog
import app.chat.contact.DialogHelper
import app.helper.JsonUtils
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.features.view.TitleView
import com.rendalio.android.pro.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_club.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ClubFragment : BaseFragment() {

    /**
     * Filled by fragmentComponent.inject in onViewCreated; loadClubConfig relies on it, which
     * works because the create button is bound only after injection.
     */
    lateinit var dataManager: DataManager
    /**
     * Tab labels; their count is the navigator's getCount, so it must match the number of pages
     * added in initFragments, and index i labels page i.
     */
    private val tabTitles = arrayOf("我的俱乐部", "俱乐部大厅")
    private val fragments = mutableListOf<Fragment>()
    /**
     * Holds the config request; onDestroyView uses clear rather than dispose, so the container can
     * be reused if the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Last config parsed by loadClubConfig; replaced on every button tap and null until the first
     * response arrives.
     */
    var moneyConfig: UserMoneyConfigModel? = null
    override fun initImmersionBar() {
        super.initImmersionBar()
        // The safe calls skip setup when there is no immersion bar; titleBarMarginTop pushes
        // titleLayout below the status bar.
        immersionBar
            ?.titleBarMarginTop(titleLayout)
            ?.init()
    }


    private fun loadClubConfig() {
        // Each tap sends a fresh request; success goes to the Consumer below and errors go to
        // IgnoreErrorConsumer.
        disposables.add(dataManager
            .get(ApiEndpoints.url("user/config"))
            .subscribe(Consumer {
                try {
                    // Any exception from here on, including the NullPointerException from
                    // context!! when the fragment is detached, is caught below and only printed.
                    val result = JsonUtils.parseBaseModel(it, UserMoneyConfigModel::class.java).result as UserMoneyConfigModel?
                    moneyConfig = result
                    // A null config or null fields count as 0, so an empty result gives 0 <= 0 and
                    // still shows the confirm dialog with a price of 0.
                    val createGroupMoney = moneyConfig?.groupMoney ?: 0
                    val ticketAmount = moneyConfig?.ticketAmount ?: 0

                    // Example: groupMoney 100 with ticketAmount 150 shows the confirm dialog,
                    // while ticketAmount 50 goes to the else branch and shows the message.
                    if (createGroupMoney <= ticketAmount) {
                        // 直接弹框询价
                        val dialog = TwoButtonDialog(context!!)
                        val msg = "创建额外俱乐部需要消耗${createGroupMoney}钻石"
                        dialog.setMessageWithButton("创建俱乐部", msg, "确认创建") {
                            dialog.dismiss()
                            ClubCreateActivity.launch(context!!)
                        }
                        dialog.show()
                    } else {
                        // 钻石不足
                        DialogHelper.showMessage(context!!, getString(R.string.wechat_create_club, createGroupMoney.toString()) + getString(R.string.wechat_how_money))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, IgnoreErrorConsumer()))
    }

    /**
     * Error handler for the config request: a failed request ends silently, with no dialog and no
     * message shown.
     */
    private class IgnoreErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            // ignore
        }
    }

    /**
     * The append order sets the page order: my clubs are page 0 and the hall is page
     * 1.
     */
    private fun initFragments() {
        // Clearing first keeps the list at two pages when the view is created again for the same
        // fragment instance; without it, pages would be appended twice.
        fragments.clear()
        val firstFragment = MyClubFragment()
        val bundle = Bundle().apply {
            // Argument passed as is to MyClubFragment, which reads it under this key.
            putInt("bundle_show_which", 2)
        }
        firstFragment.arguments = bundle
        fragments.add(firstFragment)
        val secondFragment = ClubHallFragment()
        fragments.add(secondFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before the create button is bound, because loadClubConfig uses
        // dataManager.
        fragmentComponent.inject(this)

        // Pages must exist before setupViewPager hands the list to the adapter.
        initFragments()
        setupIndicator()
        setupViewPager()

        bindCreateClubButton()

    }

//General Setup Code
// 设置Tab布局
    /**
     * 设置Tab布局
     */
    private fun setupIndicator() {
        val commonNavigator = CommonNavigator(activity)
//每个标题平分
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {


            override fun getCount(): Int {
//Tab指示器总数
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
// 设置导航条指示器
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(context, jiguang.chat.R.color.c_1d1a1a))
                // MODE_EXACTLY makes lineWidth, 20dp here, the fixed indicator length instead of
                // the title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
// create title view for tab item
//Tab指示器标题
                val commonPagerTitleView = TitleView(context)
                commonPagerTitleView.text = tabTitles[index]
//设置标题大小
                if (magic_indicator == magic_indicator) {
                    commonPagerTitleView.textSize = 16F
                } else commonPagerTitleView.textSize = 18F
//设置标题颜色
                commonPagerTitleView.normalColor = Color.parseColor("#9b9b9b")
                commonPagerTitleView.selectedColor = Color.parseColor("#1d1a1a")
//设置点击事件
                commonPagerTitleView.setOnClickListener {
                    // A tap moves the pager; ViewPagerHelper.bind below covers the other
                    // direction, moving the indicator as pages scroll.
                    viewpager.setCurrentItem(index)
                }
                return commonPagerTitleView
            }
        }
        val magicIndicator = magic_indicator
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, viewpager)
    }

    private fun bindCreateClubButton() {
        val createClubBtn = tv_create_club
        createClubBtn.setOnClickListener {
            loadClubConfig()
        }

    }


    private fun setupViewPager() {
        val viewPager = viewpager
        // Uses childFragmentManager, so the pages are owned by this fragment and not by the
        // activity.
        viewPager.adapter = EasyFragmentPagerAdapter(childFragmentManager, fragments)
    }


    override fun getLayoutId() = R.layout.fragment_club


    override fun onDestroyView() {
        // Cleared before super so that a pending config response is not delivered after the view
        // is gone.
        disposables.clear()
        super.onDestroyView()
    }
}
