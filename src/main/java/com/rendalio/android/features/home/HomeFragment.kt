/*
 * Hosts the home screen: a two-page ViewPager with a HotFragment and a CityFragment, a tab
 * indicator bound to it, a gender filter dialog that forwards the chosen value to both pages, and
 * a list of in-progress publish jobs. The job list is fed by a broadcast receiver registered in
 * onViewCreated and unregistered in onDestroyView. The receiver adds, replaces or removes entries
 * keyed by timeStamp before refreshing the adapter. Page switches and hide/show changes release,
 * pause or resume Jzvd video playback.
 */
package com.rendalio.android.features.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.FilterDialog
import app.util.Logger
import cn.jzvd.Jzvd
import com.rendalio.android.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.data.model.PublishProgressModel
import com.rendalio.android.features.home.adapter.PublishProgressAdapter
import com.rendalio.android.features.home.hot.CityFragment
import com.rendalio.android.features.home.hot.HotFragment
import com.rendalio.android.features.publish.PublishActivity
import com.rendalio.android.features.view.TitleView
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HomeFragment : BaseFragment() {

    /**
     * Tab labels; their count is what the indicator's getCount reports.
     */
    private val titles = arrayOf("最新", "同城")
    /**
     * Filled once by initFragments and kept across view recreation; the filter callback relies on
     * it holding only HotFragment and CityFragment instances.
     */
    private val fragments: MutableList<androidx.fragment.app.Fragment> = ArrayList()

    /**
     * Current gender filter, passed to FilterDialog as the preselected value and compared against
     * each new choice.
     */
    private var filterType = 2
    /**
     * Backing list shared with progressAdapter; the receiver changes it in place and then calls
     * notifyDataSetChanged.
     */
    private var progressList: MutableList<PublishProgressModel> = ArrayList()
    private var progressAdapter: PublishProgressAdapter? = null
    private var progressReceiver: ProgressReceiver? = null

    override fun getLayoutId(): Int {
        return com.rendalio.android.pro.R.layout.fragment_home
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Pushes titleLayout down through ImmersionBar so the title bar sits below the status bar.
        immersionBar
                ?.titleBarMarginTop(view?.findViewById<RelativeLayout>(R.id.titleLayout))
                ?.init()

    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_filter).setOnClickListener {
            val dialog = FilterDialog(context!!, filterType, object : FilterDialog.GenderListener {
                override fun onGenderSelected(index: Int) {
                    // Picking the value already active returns early, so setSex is not called
                    // again for an unchanged filter.
                    if (index == filterType) {
                        return
                    }
                    fragments.forEach {
                        if (it is HotFragment) {
                            it.setSex(index)
                            // return@forEach only ends this element's lambda, acting like
                            // continue; every other entry is cast to CityFragment, which holds
                            // because initFragments adds only those two types.
                            return@forEach
                        }

                        (it as CityFragment).setSex(index)
                    }

                    // Stored after the pages are updated, so the dialog opens next time with this
                    // value preselected.
                    filterType = index
                }
            })
            dialog.show()

        }

        view!!.findViewById<ImageView>(R.id.iv_publish).setOnClickListener {
            PublishActivity.start(context!!)
        }

        // The indicator and pager adapter are set up before currentItem is changed below, so the
        // pager already has pages to select.
        initIndicator()
        initViewPager()
        initProgressList()

        // Opens on index 1, the CityFragment page, instead of the first tab.
        view!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 1
    }

    /**
     * Builds the pages in tab order: index 0 is HotFragment, index 1 is CityFragment, each with an
     * extra_text argument.
     */
    private fun initFragments() {
        var fragment: androidx.fragment.app.Fragment = HotFragment()
        var bundle = Bundle()
        bundle.putString("extra_text", titles[0])
        fragment.arguments = bundle
        fragments.add(fragment)

        fragment = CityFragment()
        bundle = Bundle()
        bundle.putString("extra_text", titles[0])
        fragment.arguments = bundle
        fragments.add(fragment)
    }


    private fun initIndicator() {
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the tab titles over the indicator's full width instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val titleView = TitleView(context)
                titleView.text = titles.get(position)

                // Both lookups return the same view, so the first branch is always taken
                if (view?.findViewById<MagicIndicator>(R.id.magic_indicator)
                        === view?.findViewById<MagicIndicator>(R.id.magic_indicator)) {
                    titleView.textSize = 16f
                } else {
                    titleView.textSize = 18f
                }

                titleView.setNormalColor(ContextCompat.getColor(context, jiguang.chat.R.color.c_9b9b9b))
                titleView.setSelectedColor(ContextCompat.getColor(context, jiguang.chat.R.color.c_ffc000))
                // Tapping a tab moves the pager to that tab's index; the indicator then follows
                // through the ViewPagerHelper binding below.
                titleView.setOnClickListener { view!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = position }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(context, jiguang.chat.R.color.c_ffc000))
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below, 2dp tall
                // with 2dp rounded corners, instead of matching the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0).toFloat())
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0).toFloat())
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0).toFloat())
                return indicator
            }
        }

        view!!.findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(commonNavigator)
        // The binding forwards pager scroll and selection events to the indicator so the
        // highlighted tab and line track the current page.
        ViewPagerHelper.bind(view?.findViewById<MagicIndicator>(R.id.magic_indicator), view?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager))
    }

    private fun initViewPager() {
        view!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).adapter = EasyFragmentPagerAdapter(childFragmentManager, fragments)
        view!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                Logger.log("position", "onPageSelected position==" + position)
                // Page 0 shows view_top over an opaque dark background; any other page hides it
                // and makes the root transparent.
                if (position == 0) {
                    view!!.findViewById<View>(R.id.view_top).visibility = View.VISIBLE
                    view!!.findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(Color.parseColor("#1a1a1a"))
                } else {
                    view!!.findViewById<View>(R.id.view_top).visibility = View.GONE
                    view!!.findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(Color.parseColor("#00000000"))
                }
                // Every page switch releases all videos, so playback does not carry on in a page
                // that is no longer shown.
                Jzvd.releaseAllVideos()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment can outlive its view, so the page list is built only the first time;
        // building it again would add duplicate pages.
        if (fragments.isEmpty()) {
            initFragments()
        }
        initView()

        // Paired with the unregister in onDestroyView, so a receiver is registered for each
        // created view and dropped with it.
        registerProgressReceiver()


    }

    private fun initProgressList() {
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_publish_progress).layoutManager = manager
        // The adapter is given progressList itself, so the receiver's in-place changes appear
        // after notifyDataSetChanged.
        progressAdapter = PublishProgressAdapter(com.rendalio.android.pro.R.layout.item_publish_progress, progressList)
        view!!.findViewById<RecyclerView>(R.id.rv_publish_progress).adapter = progressAdapter
    }

    private fun registerProgressReceiver() {
        val receiver = ProgressReceiver()
        progressReceiver = receiver
        val filter = IntentFilter()
        filter.addAction("broadcast_action_to_home_fragment")
        activity?.let {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver; if
            // activity is null, nothing is registered.
            it.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Returns the index of the first entry with the same timeStamp, or -1; the non-local return
     * leaves the search as soon as one matches.
     */
    private fun indexOfProgress(progress: PublishProgressModel): Int {
        progressList.forEachIndexed { index, publishProgressModel ->
            if (publishProgressModel.timeStamp == progress.timeStamp) {
                return index
            }
        }
        return -1
    }

    /**
     * @return true表示有更新
     */
    private fun updateProgress(progress: PublishProgressModel): Boolean {
        // Unlike indexOfProgress, this replaces every entry with a matching timeStamp, not just
        // the first; setting by index is not a structural change, so it does not disturb the
        // iteration.
        var updated = false
        progressList.forEachIndexed { index, publishProgressModel ->
            if (publishProgressModel.timeStamp == progress.timeStamp) {
                progressList[index] = progress
                updated = true
            }
        }
        return updated
    }

    inner class ProgressReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "broadcast_action_to_home_fragment")) {
                // An intent without a PublishProgressModel extra is ignored.
                val progress = intent.getSerializableExtra("PROGRESS_INTENT_KEY") as? PublishProgressModel ?: return

                // Status 3 shows a success toast and removes the first matching entry; any other
                // status replaces matching entries or appends. Example: timeStamp 100 with status
                // 1 on an empty list is appended, then status 2 with timeStamp 100 replaces it,
                // then status 3 with timeStamp 100 removes it.
                if (progress.status == 3) {
                    showToast("发布成功")
                    val index = indexOfProgress(progress)
                    if (index >= 0) {
                        progressList.removeAt(index)
                    }
                } else {
                    if (!updateProgress(progress)) {
                        progressList.add(progress)
                    }
                }

                // Redraws the whole list on every handled broadcast, even when a status-3 job had
                // no entry to remove.
                progressAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e(TAG, "onHiddenChanged hidden=" + hidden)
        // Hiding or showing through a fragment transaction does not stop this fragment, so video
        // playback is paused and resumed here.
        if (hidden) {
            Jzvd.goOnPlayOnPause()
        } else {
            Jzvd.goOnPlayOnResume()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the registration made in onViewCreated for this view.
        activity?.unregisterReceiver(progressReceiver)
    }

    companion object {
        val TAG = HomeFragment::class.java.simpleName
    }
}
