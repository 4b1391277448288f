/*
 * Feeds a given fragment list to a view pager, one page per entry, and resumes only the page
 * currently shown.
 */
package com.rendalio.android.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class EasyFragmentPagerAdapter(
    fm: FragmentManager,
        private var mFragments: MutableList<Fragment>)
    : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Indexes straight into the list, so a position outside 0 until the list size throws.
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

}
