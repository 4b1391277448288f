/*
 * Adds spacing only before the first item and after the last item of a RecyclerView list. The axis
 * and side come from orientation and reverse, and items in between get no offset.
 */
package com.rendalio.android.features.view

import android.graphics.Rect
import android.view.View

import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

/**
 * lastOffset defaults to firstOffset; reverse swaps which side of each edge item receives the
 * offset.
 */
class LinearEdgeDecoration(@Px private val firstOffset: Int, @Px private val lastOffset: Int = firstOffset, private val orientation: Int = RecyclerView.VERTICAL, private val reverse: Boolean = false) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The base call zeroes outRect, so every early return leaves the item with no offset.
        super.getItemOffsets(outRect, view, parent, state)
        // Throws NullPointerException if the RecyclerView has no layout manager set.
        val layoutManager = parent.layoutManager!!
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        val itemCount = layoutManager.itemCount
        if (position == RecyclerView.NO_POSITION || itemCount == 0)
            return
        // With five items, positions 1 to 3 return here; with one or two items this range is
        // empty, so the edge checks run.
        if (position in 1..(itemCount - 2)) {
            // 中间值不需要
            return
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            if (position == 0) { // 首
                if (!reverse)
                    outRect.left = firstOffset
                else
                    outRect.right = firstOffset
            } else if (position == itemCount - 1) { // 尾
                if (!reverse)
                    outRect.right = lastOffset
                else
                    outRect.left = lastOffset
            }
        } else {
            if (position == 0) { // 首
                if (!reverse)
                    outRect.top = firstOffset
                else
                    outRect.bottom = firstOffset
            } else if (position == itemCount - 1) { // 尾
                if (!reverse)
                    outRect.bottom = lastOffset
                else
                    outRect.top = lastOffset
            }
        }
    }
}
