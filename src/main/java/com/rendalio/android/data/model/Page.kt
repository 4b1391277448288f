/*
 * Holds four mutable integers; being a data class, it gets equals, copy and toString.
 */
package com.rendalio.android.data.model

data class Page(var curPage:Int,var pageSize:Int,var pages:Int,var total:Int)
