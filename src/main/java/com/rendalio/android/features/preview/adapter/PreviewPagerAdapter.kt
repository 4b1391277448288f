/*
 * Supplies a ViewPager with one PreviewFragment per ItemMediaBean, built from the bean at that
 * position in an internal list that addItems only appends to.
 */
package com.rendalio.android.features.preview.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.features.preview.PreviewFragment

import java.util.ArrayList

class PreviewPagerAdapter (manager: FragmentManager) : FragmentPagerAdapter(manager, 0) {

    private val items = ArrayList<ItemMediaBean>()

    fun addItems(items: List<ItemMediaBean>) {
        this.items.addAll(items)
    }

    /**
     * A position at or beyond getCount throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): PreviewFragment {
        val bean = items[position]
        return PreviewFragment.newInstance(bean)
    }

    override fun getCount(): Int {
        return items.size
    }

}
