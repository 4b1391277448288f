/*
 * Hosts a two-tab screen, a registration list and the user's own tasks, swiped in a ViewPager
 * under a MagicIndicator tab strip. onCreate builds the fragment list, then the navigator and its
 * pager binding, then the pager adapter over that list, then the click handlers. The filter button
 * is shown only while the first tab is selected, and its dialog reloads the fragment held in
 * registrationFragment with a chosen type code. A back button finishes the activity and a create
 * button opens PublishTaskActivity.
 */
package com.rendalio.android.features.discover

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.dialog2.TaskOptionDialog
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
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

/** 
 *@ClassName TaskCenterActivity 
 *@Description 任务中心
 **/
class TaskCenterActivity: BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_task_center
    }
    /**
     * Kept apart from the list so the filter dialog can call resetAndLoad on it; safe calls skip
     * that while it is null.
     */
    private var registrationFragment: TaskRegistrationFragment?=null
    /**
     * Tab labels, matched to fragments by index; the first label belongs to registrationFragment.
     */
    private val titles = arrayOf("任务报名", "我的任务")
    private val fragments: MutableList<Fragment> = ArrayList()

    private fun initFragments() {
        // The add order fixes which page is tab 0, and tab 0 is the one the filter button and its
        // dialog act on.
        registrationFragment= TaskRegistrationFragment()
        fragments.add(registrationFragment!!)
        fragments.add(MyTaskFragment())
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = TitleView(context)
                commonPagerTitleView.text = titles[index]
                if (findViewById<MagicIndicator>(R.id.magic_indicator) == findViewById(R.id.magic_indicator)) {
                    commonPagerTitleView.textSize = 16f
                } else {
                    commonPagerTitleView.textSize = 18f
                }
                commonPagerTitleView.normalColor = Color.parseColor("#9b9b9b")
                commonPagerTitleView.selectedColor = Color.parseColor("#1d1a1a")
                // A tab tap selects the same index in the pager, which then reaches the
                // page-change listener below.
                commonPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewpager)
                        .currentItem = index
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(context, R.color.c_1d1a1a))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                return indicator
            }
        }
        val magicIndicator =
            findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(
            findViewById(R.id.magic_indicator),
            findViewById(R.id.viewpager)
        )
        // Only onPageSelected does any work; the other callbacks are required by the interface and
        // left empty.
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The condition button filters only the registration list, so it is visible on
                // page 0 and set to GONE, taking no layout space, on the other page.
                if(position == 0){
                    findViewById<RelativeLayout>(R.id.rl_condition).visibility =View.VISIBLE
                }else{
                    findViewById<RelativeLayout>(R.id.rl_condition).visibility =View.GONE
                }
            }
        })
    }


    /**
     * 初始化 ViewPager
     */
    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // supportFragmentManager is used because these pages belong directly to the activity,
        // unlike the nested pages in MyTaskFragment, which use their parent's child manager.
        viewPager.adapter =
            EasyFragmentPagerAdapter(
                supportFragmentManager,
                fragments
            )
    }



    override fun initImmersionBar() {
        super.initImmersionBar()
        // Gives titleLayout a top margin equal to the status bar height so the title row is not
        // drawn under it; nothing happens if mImmersionBar is null.
        mImmersionBar?.titleBarMarginTop(findViewById<RelativeLayout>(R.id.titleLayout))?.init()
    }

    private fun initUI(){
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }

        // Each of the three dialog options calls registrationFragment.resetAndLoad with a
        // different code (3, 4 or 0); clicks on any other view id in the dialog match no branch
        // and do nothing.
        findViewById<RelativeLayout>(R.id.rl_condition).setOnClickListener {
            TaskOptionDialog(this).apply {
                setData(View.OnClickListener {
                    when(it.id){
                        R.id.tv_type_01->{
                            registrationFragment?.resetAndLoad(3)
                        }
                        R.id.tv_type_02->{
                            registrationFragment?.resetAndLoad(4)
                        }
                        R.id.tv_type_03->{
                            registrationFragment?.resetAndLoad(0)
                        }
                    }
                })
            }.show()
        }
        findViewById<ImageView>(R.id.iv_crate_task).setOnClickListener {
            PublishTaskActivity.start(this,0)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: initFragments must fill the list before setupViewPager hands it to the
        // adapter, or the pager starts with no pages.
        initFragments()
        initMagicIndicator()
        setupViewPager()
        initUI()

    }

    companion object{
        fun start(context: Context){
            // Starts the screen with no extras, so callers only need a Context.
            var ins= Intent(context,TaskCenterActivity::class.java)
            context.startActivity(ins)
        }
    }
}
