/*
 * Inflates fragment_msg and calls an empty initViews hook once the view exists; the other
 * overrides only forward to BaseFragment.
 */
package com.rendalio.android.features.im.msg

import android.os.Bundle
import android.view.View
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.pro.R

class MsgFragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_msg
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
