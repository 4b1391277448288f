/*
 * Binds a list of reward options where position 5 is the custom-amount slot: that row hides the
 * preset "X" count and shows the amount text and an edit field. The selected index and typed text
 * are held here and set through the two setters. Those setters only assign, so the caller must
 * notify the adapter before rows redraw. Each EditText gets one ZeroInputResetWatcher, remembered
 * in its tag so recycled views don't stack watchers.
 */
package com.rendalio.android.features.discover.adapter

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import jiguang.chat.R

class SelectTaskMoneyAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    /**
     * Index of the highlighted option; the first option is selected until a caller changes it.
     */
    private var selectedPosition = 0
    /**
     * Written into the edit field on every bind, so typed text survives view recycling.
     */
    private var inputText = ""

    fun setInputText(inputText: String) {
        this.inputText = inputText
    }

    /**
     * 设置选中项
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        val rlItem = helper.getView<View>(R.id.rl_item)
        val llPresent = helper.getView<LinearLayout>(com.rendalio.android.pro.R.id.ll_present)
        val tvMyPresent = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_my_present)
        val tvMoney = helper.getView<TextView>(com.rendalio.android.pro.R.id.tv_reword_money)
        val editMoney = helper.getView<EditText>(com.rendalio.android.pro.R.id.et_item_reword_money)
        val ivSelect = helper.getView<ImageView>(com.rendalio.android.pro.R.id.iv_select)
        tvMyPresent.text = " X$item"
        // On a rebind the watcher is already attached, so an inputText of "0" is turned into "1"
        // here.
        editMoney.setText(inputText)
        //置空点击监听
        editMoney.setOnClickListener(null)
        // The custom slot is fixed by position, not by the item's value.
        if (helper.adapterPosition == 5) {
            llPresent.visibility = View.GONE
            tvMoney.visibility = View.VISIBLE
            editMoney.visibility = View.VISIBLE
        } else {
            llPresent.visibility = View.VISIBLE
            tvMoney.visibility = View.GONE
            editMoney.visibility = View.GONE
        }

        // Keyed on the selection rather than on this row, so while slot 5 is selected every bind
        // runs the focus and keyboard calls.
        if (selectedPosition == 5) {
            editMoney.isFocusable = true
            editMoney.isCursorVisible = true
            editMoney.requestFocus()
            KeyboardUtils.showSoftInput(editMoney)
        } else {
            editMoney.isFocusable = false
            editMoney.isCursorVisible = false
            KeyboardUtils.hideSoftInput(editMoney)
        }
        // A non-TextWatcher tag means this EditText has no watcher yet. The tag check keeps one
        // watcher per view.
        if (editMoney.tag !is TextWatcher) {
            val watcher = ZeroInputResetWatcher(editMoney)
            editMoney.addTextChangedListener(watcher)
            editMoney.tag = watcher
        }

        // Highlighted background and check icon go only to the row matching selectedPosition.
        if (selectedPosition == helper.adapterPosition) {
            rlItem.setBackgroundResource(com.rendalio.android.pro.R.drawable.bg_exchange_select)
            ivSelect.visibility = View.VISIBLE
        } else {
            rlItem.setBackgroundResource(com.rendalio.android.pro.R.drawable.bg_exchange_unselect)
            ivSelect.visibility = View.GONE
        }
    }

}
