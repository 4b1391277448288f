/*
 * Shows the club hall: a search bar that opens group search, and two ranking pages under a tab
 * strip. onViewCreated wires the search click, sets the hint text, injects dependencies, creates
 * the pages only once per fragment instance, then binds the MagicIndicator navigator and the
 * ViewPager to that list. Tab titles and the fragments list must keep the same length and order,
 * because title index i selects page i.
 */
package com.rendalio.android.features.club

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.net.factory.DataManager
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.features.view.TitleView
import jiguang.chat.R
import jiguang.chat.activity.SearchContactsActivity
import kotlinx.android.synthetic.main.fragment_hall_club.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ClubHallFragment : BaseFragment() {

    /**
     * Index 0 labels ClubRichFragment and index 1 labels ClubNewFragment, following the add order
     * in initFragments.
     */
    private val tabTitles = arrayOf("最富俱乐部", "最新俱乐部")
    private val fragments = mutableListOf<Fragment>()
    lateinit var dataManager: DataManager


    /**
     * Appends without clearing; the isEmpty check in onViewCreated is what keeps the list at two
     * pages.
     */
    private fun initFragments() {
        val rich = ClubRichFragment()
        fragments.add(rich)
        val new = ClubNewFragment()
        fragments.add(new)
    }

//General Setup Code
// 设置Tab布局
    /**
     * 设置Tab布局
     */
    private fun setupIndicator() {
        // Same navigator setup as ClubFragment, except the titles are smaller.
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
                // R here is jiguang.chat.R, while the layout id comes from
                // com.rendalio.android.pro.R.
                indicator.setColors(ContextCompat.getColor(context, R.color.c_1d1a1a))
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
                    commonPagerTitleView.textSize = 14F
                } else commonPagerTitleView.textSize = 16F
//设置标题颜色
                commonPagerTitleView.normalColor = Color.parseColor("#9b9b9b")
                commonPagerTitleView.selectedColor = Color.parseColor("#1d1a1a")
//设置点击事件
                commonPagerTitleView.setOnClickListener {
                    // A tap moves the pager; the bind call below moves the indicator as pages
                    // scroll.
                    viewpager.setCurrentItem(index)
                }
                return commonPagerTitleView
            }
        }
        val magicIndicator = magic_indicator
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, viewpager)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val searchTitle = view.findViewById<LinearLayout>(R.id.search_title)
        searchTitle.setOnClickListener {
            val intent = Intent(context, SearchContactsActivity::class.java)
            // This extra makes the search activity look for groups rather than contacts.
            intent.putExtra(SearchContactsActivity.EXTRA_SEARCH_TYPE, SearchContactsActivity.SEARCH_TYPE_GROPU)
            // The safe call skips the launch when the fragment has no context.
            context?.startActivity(intent)
        }

        val tvTitle = view.findViewById<TextView>(R.id.tv_chatRoomTitle)
        tvTitle.text = "输入俱乐部名称"
        // Injection fills dataManager.
        fragmentComponent.inject(this)

        // The fragments field outlives the view with the fragment instance, so this check avoids
        // appending a second pair when the view is recreated.
        if (fragments.isEmpty()) {
            initFragments()
        }
        setupIndicator()
        setupViewPager()
        placeholderStep()
    }

    private fun setupViewPager() {
        val viewPager = viewpager
        // childFragmentManager ties the two ranking pages to this fragment's lifecycle.
        viewPager.adapter = EasyFragmentPagerAdapter(childFragmentManager, fragments)
    }


    override fun getLayoutId() = com.rendalio.android.pro.R.layout.fragment_hall_club


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun placeholderStep() {

    }
}
