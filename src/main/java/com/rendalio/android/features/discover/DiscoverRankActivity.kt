/*
 * Shows two ranking pages in a ViewPager with a tab strip above it, opening on the tab given by
 * the "index" intent extra. onCreate injects dependencies and calls initView, which reads the
 * index and builds the titles, fragments and pager through initTabs before it selects the page,
 * because the adapter must be set before setCurrentItem. setupMagicIndicator binds the tab strip
 * to the same ViewPager, so tab clicks and swipes select the same page. RankLauncher.start builds
 * the launching intent with that index.
 */
package com.rendalio.android.features.discover

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.features.view.TitleView
import app.chat.contact.AccountManager
import app.holder.AccountInfoHolder
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 排行榜详情
 */
class DiscoverRankActivity : BaseActivity() {

    /**
     * Created in initFragments and kept so the first page can be reached directly.
     */
    internal var glamourFragment: GlamourFragment? = null
    internal var actualFragment: ActualFragment? = null
    /**
     * Page to open on start, read from the "index" extra in initView.
     */
    internal var pageIndex: Int = 0

    /**
     * Labels the navigator shows. Their order must match fragments: index 0 is the glamour page
     * and index 1 the actual page.
     */
    private val titles = arrayOf("魅力榜", "实力榜")
    /**
     * Pager pages in tab order, filled once by initFragments.
     */
    val fragments: MutableList<Fragment> = ArrayList()

    internal val tabTitles: MutableList<String> = ArrayList()


    override fun isRegisterEventBus(): Boolean = true

    /**
     * Must run only once, because each call appends another pair of titles and fragments to the
     * lists.
     */
    fun initTabs() {

        tabTitles.add("魅力榜")
        tabTitles.add("实力榜")
        setupMagicIndicator(findViewById<MagicIndicator>(R.id.magic_indicator), tabTitles)
        initFragments()
        initViewPager()
    }

    fun initFragments() {
        glamourFragment = GlamourFragment()

        actualFragment = ActualFragment()
        fragments.add(glamourFragment!!)
        fragments.add(actualFragment!!)

    }

    fun initViewPager() {
        findViewById<ViewPager>(R.id.viewpager).adapter = EasyFragmentPagerAdapter(supportFragmentManager, fragments)
        // The limit equals the page count (2), so neither fragment is torn down when the user
        // swipes between tabs.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size
    }

    fun initView() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        // Defaults to 0, the first tab, when the extra is absent. DiscoverFragment passes either 0
        // or 1.
        pageIndex = intent.getIntExtra("index", 0)
        initTabs()
        initTracker()
        // Runs after initTabs has set the adapter, otherwise the selection would have no pages to
        // apply to.
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(pageIndex)
    }

    fun initTracker() {
        AccountManager.getAccount()

    }

    public override fun getLayout(): Int = com.rendalio.android.pro.R.layout.activity_discover_rank

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(accountInfo: AccountInfoHolder?) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        initView()


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only request code 26 is handled. A cancelled result or a missing intent returns early,
        // before Matisse.obtainResult reads the picked items.
        when (requestCode) {
            26 -> {
                if (resultCode != Activity.RESULT_OK || intent == null) {
                    return
                }

                val selectPhotos = Matisse.obtainResult(intent)
                if (selectPhotos != null) {
                    var index = 0
                    for (contentItem in selectPhotos) {
                        index++
                        PathUtils.getPath(this, contentItem.contentUri)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun setupMagicIndicator(magicIndicator: MagicIndicator, dataList: List<String>) {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the tabs share the indicator's width instead of scrolling.
        commonNavigator.setAdjustMode(true)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            // Builds one tab label per index with separate normal and selected colours. Clicking a
            // label moves the pager to that same index.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = TitleView(context)
                titleView.text = titles[index]
                if (magicIndicator === magicIndicator) {
                    titleView.setTextSize(16f)
                } else {
                    titleView.setTextSize(18f)
                }
                titleView.setNormalColor(Color.parseColor("#9b9b9b"))
                titleView.setSelectedColor(Color.parseColor("#1d1a1a"))
                titleView.setOnClickListener { findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index) }



                return titleView
            }

            // MODE_EXACTLY draws the underline at the fixed lineWidth of 20dp, 2dp tall with 2dp
            // rounded ends, instead of sizing it to the title.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(context, jiguang.chat.R.color.c_1d1a1a))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()

                return indicator
            }


        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Links pager scroll and selection to the indicator so the underline follows swipes.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.viewpager))

    }


    companion object RankLauncher {

        /**
         * Puts index into the "index" extra that initView reads. Pass 0 or 1 to choose the
         * starting tab.
         */
        fun start(context: Context, index: Int) {
            val intent = Intent(context, DiscoverRankActivity::class.java)
            intent.putExtra("index", index)

            context.startActivity(intent)
        }
    }


}
