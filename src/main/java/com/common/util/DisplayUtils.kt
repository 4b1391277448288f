package com.common.util

import android.content.res.Resources

/**
 * Sizes taken from the screen.
 */
object DisplayUtils {

    /** Columns of the member grids. */
    private const val GRID_COLUMNS = 5

    /** The width of one member grid cell: the screen's width shared by the grid's columns. */
    fun getItemSize(): Int = Resources.getSystem().displayMetrics.widthPixels / GRID_COLUMNS
}
