/*
 * Lets the user pick a task reward from a three-column grid of preset amounts and copies the
 * choice into an EditText owned by the caller. Construction builds the grid with an empty list;
 * setup then fills moneyList from a string array resource and stores the target field. Position 5
 * is handled as the custom-amount cell, and its EditText text is copied into moneyList[5] when
 * another cell is tapped or the confirm button is pressed. selectedIndex is shared by the click
 * handler and the confirm button, and it picks which entry is written out.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import app.net.factory.DataManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.features.discover.adapter.SelectTaskMoneyAdapter
import com.rendalio.android.pro.R
import kotlinx.android.synthetic.main.dialog_task_money.*
import kotlinx.android.synthetic.main.item_task_money.*

/**
 * 任务发布 酬劳
 */
@SuppressLint("CheckResult")
class TaskMoneyDialog(private val activity: Activity) :
    Dialog(activity, R.style.DialogFloating) {

    // Filled by setup and returned by getMoneyList; index 5 holds the last custom amount read from
    // the grid.
    private val moneyList: MutableList<String> = ArrayList()
    private var adapter: SelectTaskMoneyAdapter? = null
    // Starts at 0, so confirming without tapping a cell writes the first preset.
    private var selectedIndex: Int = 0
    private var rewardEditText: EditText? = null

    fun getMoneyList(): MutableList<String> {
        return moneyList
    }

    override fun dismiss() {
        super.dismiss()
        // Hides the keyboard after every dismissal, including the close and confirm paths, because
        // the custom cell may have opened it.
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity)//隐藏软键盘
    }

    fun setup(dataManager: DataManager, rewardEditText: EditText) {
        this.rewardEditText = rewardEditText
        // Runs after init has created the adapter, so the filled list reaches the grid through
        // setNewData.
        for (_money in context.resources.getStringArray(R.array.publish_task_money_array)) {
            moneyList.add(_money)
        }
        adapter?.setNewData(moneyList)
    }

    init {
        setContentView(R.layout.dialog_task_money)
        val window = window
        val layoutParams = window?.attributes;
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        setCanceledOnTouchOutside(true)

        // With three columns, position 5 is the last cell of the second row.
        val layoutManager = GridLayoutManager(context, 3)
        rv_exchange.layoutManager = layoutManager
        adapter = SelectTaskMoneyAdapter(R.layout.item_task_money)
        rv_exchange.adapter = adapter
        adapter?.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    baseAdapter: BaseQuickAdapter<*, *>?,
                    v: View?,
                    position: Int
                ) {
                    selectedIndex = position
                    com.blankj.utilcode.util.LogUtils.d("position==$position")
                    if (position != 5) {//选择其他
                        // findViewHolderForAdapterPosition returns null when that cell is not laid
                        // out, and the custom text is then not captured.
                        val editTextHolder = rv_exchange?.findViewHolderForAdapterPosition(5)
                        if (editTextHolder != null) {
                            val text = (editTextHolder as BaseViewHolder).getView<EditText>(R.id.et_item_reword_money)
                            moneyList[5] = text.text.toString()
                            adapter?.setInputText(text.text.toString())
                        }
                        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(et_item_reword_money)//隐藏软键盘
                    } else {//自定义输入
                        // Tapping the custom cell focuses its EditText and opens the keyboard
                        // instead of reading a value.
                        val editTextHolder = rv_exchange?.findViewHolderForAdapterPosition(5)
                        if (editTextHolder != null) {
                            val et_holder_item_reword_money =
                                (editTextHolder as BaseViewHolder).getView<EditText>(R.id.et_item_reword_money)
                            //获取焦点->打开软键盘
                            et_holder_item_reword_money.isFocusable = true
                            et_holder_item_reword_money.requestFocus()
                            com.blankj.utilcode.util.KeyboardUtils.showSoftInput(et_holder_item_reword_money)
                        }
                    }
                    // The whole grid is redrawn so that the selection highlight moves to the
                    // tapped cell.
                    adapter?.setSelectedPosition(position)
                    adapter?.notifyDataSetChanged()
                }
            }

        iv_close.setOnClickListener {
            dismiss()
        }
        tv_define.setOnClickListener {
            val editTextHolder = rv_exchange?.findViewHolderForAdapterPosition(5)
            if (editTextHolder != null) {
                val et_holder_item_reword_money =
                    (editTextHolder as BaseViewHolder).getView<EditText>(R.id.et_item_reword_money)
                // On confirm the custom field is disabled and its text is stored. For example,
                // with selectedIndex 5 and the field holding 50, rewardEditText receives 50, while
                // with selectedIndex 2 it receives the third preset.
                et_holder_item_reword_money.isEnabled = false
                moneyList[5] = et_holder_item_reword_money.text.toString()
            }

            val selectMoney = moneyList[selectedIndex]
            rewardEditText?.setText(selectMoney)
            dismiss()
        }
    }
}
