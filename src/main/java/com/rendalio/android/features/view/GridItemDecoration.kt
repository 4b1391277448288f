/*
 * Sets each cell's offsets from its column, which is the adapter position modulo the span count.
 * Each gap is split between the two cells beside it, so every column keeps the same width. A
 * layout manager other than GridLayoutManager is treated as a single column.
 */
package com.rendalio.android.features.view

import android.graphics.Rect
import android.view.View

import androidx.annotation.Px
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of spacing between the cells of a GridLayoutManager; includeEdge also pads the outer
 * edges of the grid by the same amount.
 */
class GridItemDecoration(@Px private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION)
            return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        if (includeEdge) {
            // With spacing 30 and 3 spans, the columns get left/right offsets of 30/10, 20/20 and
            // 10/30. Each inner gap then adds up to 30, and so does each outer edge.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) // 首行
                outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount)
                outRect.top = spacing
        }
    }
}
