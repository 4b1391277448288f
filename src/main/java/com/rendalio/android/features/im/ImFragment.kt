/*
 * Hosts two tabs in a view pager with a MagicIndicator tab strip above it: a conversation list and
 * a contacts list. It also has a button that opens contact search. When the view is created, the
 * page fragments are built once into the fragments list. Then the navigator is attached and bound
 * to the pager, and the pager gets its adapter over that same list. The tab count comes from
 * tabTitles and the page count from fragments, so the two must keep the same length and order.
 */
package com.rendalio.android.features.im

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.features.view.TitleView
import app.chat.contact.AccountManager
import jiguang.chat.R
import jiguang.chat.activity.SearchContactsActivity
import jiguang.chat.activity.fragment.ContactsFragment
import jiguang.chat.activity.fragment.ConversationListFragment
import kotlinx.android.synthetic.main.fragment_im.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ImFragment : BaseFragment() {
    /**
     * Tab labels in page order; tabTitles[i] labels fragments[i].
     */
    private val tabTitles = arrayOf("私聊","好友")
    /**
     * Lives on the fragment instance, so it survives onDestroyView and a later onViewCreated; only
     * addFragments fills it.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()


    override fun initImmersionBar() {
        super.initImmersionBar()
        // Pushes titleLayout below the status bar; if immersionBar is null the whole chain is
        // skipped.
        immersionBar?.titleBarMarginTop(titleLayout)?.init()
    }

    private fun addFragments() {
        val conversationFragment = ConversationListFragment().apply {
            arguments = Bundle().apply {
                // Passes 1 under bundle_show_which; what ConversationListFragment does with it is
                // decided inside that class.
                putInt("bundle_show_which", 1)
            }
        }
        fragments.add(conversationFragment)

        val contactsFragment = ContactsFragment()
        fragments.add(contactsFragment)

    }




    private fun initMagicIndicator() {
        CommonNavigator(activity).apply {
            // Adjust mode spreads the titles evenly across the strip width instead of letting the
            // strip scroll.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return tabTitles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = TitleView(context)
                    simplePagerTitleView.text = tabTitles[index]

                    if (magic_indicator == magic_indicator) {
                        simplePagerTitleView.textSize = 16f
                    } else {
                        simplePagerTitleView.textSize = 18f
                    }

                    simplePagerTitleView.normalColor = Color.parseColor("#9b9b9b")
                    simplePagerTitleView.selectedColor =Color.parseColor("#1d1a1a")
                    // Tapping a title switches the pager; swipes on the pager move the strip
                    // through the bind below.
                    simplePagerTitleView.setOnClickListener { viewpager.currentItem = index }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        setColors(ContextCompat.getColor(context,R.color.c_1d1a1a))
                        // MODE_EXACTLY draws the line at the fixed lineWidth of 20dp under the
                        // selected title, not at the title's own width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                        lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                        roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                    }
                }
            }
            magic_indicator.navigator = this
            // Binding forwards page scroll and selection events to the indicator so the line
            // follows the pager.
            ViewPagerHelper.bind(magic_indicator, viewpager)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this guard a second view creation, such as returning from the back stack, would
        // append both pages again and leave four entries for two tabs.
        if (fragments.isEmpty()) addFragments()

        initMagicIndicator()

        initViewPager()

        initAddFriendButton()
    }

    private fun initAddFriendButton() {
        tv_add_friend.setOnClickListener {
            // With no logged-in account the tap is ignored silently.
            if(!AccountManager.isLoggedIn()) return@setOnClickListener
            val intent = Intent()
            // context!! throws if the tap arrives after the fragment has been detached.
            intent.setClass(context!!, SearchContactsActivity::class.java)
            context?.startActivity(intent)
        }
    }

    private fun initViewPager() {
        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than to
        // the activity's.
        viewpager.adapter = EasyFragmentPagerAdapter(
            childFragmentManager,
            fragments
        )
    }

    override fun getLayoutId(): Int {
        // Uses the app's own R for the layout, not the chat library R imported at the top.
        return com.rendalio.android.pro.R.layout.fragment_im
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
