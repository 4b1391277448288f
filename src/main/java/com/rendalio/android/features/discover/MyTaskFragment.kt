/*
 * Shows three task lists as swipeable pages under a tab strip. Each time the view is created, it
 * rebuilds the child fragment list, builds a MagicIndicator navigator whose tabs come from titles,
 * binds that indicator to the ViewPager, and then attaches a pager adapter over the same list.
 * Tabs and pages are matched by index, so titles and fragments must keep the same order and
 * length. Every view lookup goes through requireView(), which throws before the view exists, so
 * these steps can only start from onViewCreated.
 */
package com.rendalio.android.features.discover

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.rendalio.android.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.features.view.TitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyTaskFragment : BaseFragment() {
    /**
     * Tab labels; index i labels fragments[i], and the navigator's tab count comes from this
     * array's size.
     */
    private val titles = arrayOf("全部", "我发起的", "我报名的")
    override fun getLayoutId(): Int {
        return R.layout.fragment_task_my
    }
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initEmpty() {

    }

    /**
     * Clearing first keeps the list at three entries when the view is created again, for example
     * after returning from the back stack; without it the adapter would be handed six pages.
     */
    private fun initFragments() {
        fragments.clear()
        fragments.add(TaskAllFragment())
        fragments.add(TaskMyCreateFragment())
        fragments.add(TaskMySignFragment())
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the tabs evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = TitleView(context)
                commonPagerTitleView.text = titles[index]
                if (requireView().findViewById<MagicIndicator>(R.id.magic_indicator) == requireView().findViewById(R.id.magic_indicator)) {
                    commonPagerTitleView.textSize = 16f
                } else {
                    commonPagerTitleView.textSize = 18f
                }
                commonPagerTitleView.normalColor = Color.parseColor("#9b9b9b")
                commonPagerTitleView.selectedColor = Color.parseColor("#1d1a1a")
                // Tapping a tab moves the pager to the matching page; the bind call below carries
                // the pager's own swipes back to the indicator.
                commonPagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.viewpager)
                        .currentItem = index
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(context, R.color.c_1d1a1a))
                // MODE_EXACTLY draws a line of the fixed 20dp lineWidth under the selected tab
                // rather than one sized to the tab or its text.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                return indicator
            }
        }
        val magicIndicator =
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection callbacks to the indicator so the underline
        // follows swipes as well as taps.
        ViewPagerHelper.bind(
            requireView().findViewById(R.id.magic_indicator),
            requireView().findViewById(R.id.viewpager)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initFragments()
        initMagicIndicator()
        setupViewPager()
        initEmpty()
    }

    /**
     * 初始化 ViewPager
     */
    private fun setupViewPager() {
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewpager)
        // childFragmentManager is needed because these pages are nested inside this fragment; the
        // adapter reads the list built by initFragments, so that step must run first.
        viewPager.adapter =
            EasyFragmentPagerAdapter(
                childFragmentManager,
                fragments
            )
    }
}
