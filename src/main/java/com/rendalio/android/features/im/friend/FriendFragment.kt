/*
 * Inflates fragment_friend and adds no behaviour; each override only forwards to BaseFragment.
 */
package com.rendalio.android.features.im.friend

import android.os.Bundle
import android.view.View
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.pro.R

class FriendFragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
