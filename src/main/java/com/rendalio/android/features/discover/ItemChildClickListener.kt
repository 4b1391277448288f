/*
 * Singleton child-click listener for BaseQuickAdapter lists, installed on ActualFragment's rank
 * adapter; it receives the adapter, child view and position.
 */
package com.rendalio.android.features.discover

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 点击监听
 */
object ItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int
    ) {
        view.id
    }

}
