/*
 * A single shared click listener for the joined-member list. Taps on items do nothing, so
 * selecting a member has no effect.
 */
package com.rendalio.android.features.discover

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

class JoinItemClickListener private constructor() : BaseQuickAdapter.OnItemClickListener {

    companion object {

        val instance: JoinItemClickListener = JoinItemClickListener()
    }

    // 点击已加入成员时不做处理
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

    }
}
