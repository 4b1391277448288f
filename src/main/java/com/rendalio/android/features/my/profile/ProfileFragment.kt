/*
 * Fills a profile screen from an AccountModel: text rows for body data and career fields, plus tag
 * and hobby chip groups. The model can be set at any time, and each assignment repaints through
 * refreshProfile. Painting waits until the fragment has reached onResume once and has a view.
 * While the model is null, every row shows its placeholder and both chip groups stay hidden.
 * onViewCreated injects and attaches the presenter, and onDestroyView detaches it.
 */
package com.rendalio.android.features.my.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.account.base.AccountPresenter
import app.account.base.AccountView
import app.account.tag.MyTagAdapter
import com.rendalio.android.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.account.AccountModel
import com.zhy.view.flowlayout.TagFlowLayout
import javax.inject.Inject

class ProfileFragment : BaseFragment(), AccountView {

    @Inject
    lateinit var profilePresenter: AccountPresenter

    /**
     * Setting the model triggers a repaint. If that happens before the first resume or before the
     * view exists, the call returns early, and onViewCreated or onResume paints the stored value
     * later.
     */
    var accountModel: AccountModel? = null
        set(value) {
            field = value
            refreshProfile()
        }

    override fun getLayoutId(): Int = com.rendalio.android.pro.R.layout.fragment_profile

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注入
        fragmentComponent.inject(this)
        // The presenter is a lateinit injected on the line above, so attaching before injection
        // would throw UninitializedPropertyAccessException.
        profilePresenter.attachView(this)
        refreshProfile()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach in onViewCreated, so a recreated view attaches again.
        profilePresenter.detachView()
    }

    /**
     * Set on the first onResume and used by refreshProfile as a gate.
     */
    private var resumed = false

    override fun onResume() {
        super.onResume()
        resumed = true
        refreshProfile()
    }

    private fun refreshProfile() {
        // Both checks are needed, because requireView throws when no view exists.
        if (!resumed || view == null) return
        // Trim is used only for the emptiness test, and the shown value is untrimmed. For example,
        // "170" becomes "170cm", while null, "" or "  " becomes "-".
        requireView().findViewById<TextView>(R.id.tv_height).text = if (accountModel?.height?.trim().isNullOrEmpty()) "-" else accountModel?.height+"cm"
        requireView().findViewById<TextView>(R.id.tv_weight).text = if (accountModel?.weight?.trim().isNullOrEmpty()) "-" else accountModel?.weight+"kg"
        requireView().findViewById<TextView>(R.id.tv_constellation).text = if (accountModel?.constellation?.trim().isNullOrEmpty()) "-" else accountModel?.constellation
        // Career and education rows use a fixed placeholder string instead of "-".
        requireView().findViewById<TextView>(R.id.tv_industry).text = if (accountModel?.industry?.trim().isNullOrEmpty()) "未填写" else accountModel?.industry
        requireView().findViewById<TextView>(R.id.tv_position).text = if (accountModel?.position?.trim().isNullOrEmpty()) "未填写" else accountModel?.position
        requireView().findViewById<TextView>(R.id.tv_school).text = if (accountModel?.school?.trim().isNullOrEmpty()) "未填写" else accountModel?.school
        requireView().findViewById<TextView>(R.id.tv_degree).text = if (accountModel?.degree?.trim().isNullOrEmpty()) "未填写" else accountModel?.degree

        val tagList = accountModel?.tagList
        // A null or empty list hides both the heading and the flow layout. Otherwise both are
        // shown and a fresh adapter is set on every refresh.
        if (tagList.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
            requireView().findViewById<TagFlowLayout>(R.id.tfl_tag).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
            requireView().findViewById<TagFlowLayout>(R.id.tfl_tag).visibility = View.VISIBLE
            // context!! throws if the fragment has no context at this point.
            requireView().findViewById<TagFlowLayout>(R.id.tfl_tag).adapter =
                MyTagAdapter(context!!, accountModel?.tagList)
        }

        val hobbyList = accountModel?.hobbyList
        // Hobbies follow the same show-or-hide rule as tags.
        if (hobbyList.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_hobby).visibility = View.GONE
            requireView().findViewById<TagFlowLayout>(R.id.tfl_hobby).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_hobby).visibility = View.VISIBLE
            requireView().findViewById<TagFlowLayout>(R.id.tfl_hobby).visibility = View.VISIBLE
            requireView().findViewById<TagFlowLayout>(R.id.tfl_hobby).adapter =
                MyTagAdapter(context!!, accountModel?.hobbyList)
        }
    }

}
