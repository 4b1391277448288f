/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a vertical list of
 * withdrawal accounts; tapping a row opens either the account-binding screen or the withdrawal
 * confirmation screen. setData must run first, because taps are ignored while count is null. Rows
 * 0 and 1 with an empty account go to WithdrawBindCareActivity with codes 0 and 2, and close the
 * dialog. Any other tap passes the item and count to WithdrawComfirmActivity and leaves the dialog
 * open.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.factory.DataManager
import com.rendalio.android.data.model.account.WithdrawAccountModel
import com.rendalio.android.features.my.adapter.WithdrawAccountAdapter
import com.rendalio.android.features.my.record.WithdrawBindCareActivity
import com.rendalio.android.features.my.record.WithdrawComfirmActivity
import com.rendalio.android.pro.R
import kotlinx.android.synthetic.main.dialog_account_select.*

@SuppressLint("CheckResult")
class WithdrawAccountDialog(context: Context) : Dialog(context, R.style.DialogFloating) {

    private var adapter: WithdrawAccountAdapter? = null
    // Stays null until setData is called, and the item click handler does nothing while it is
    // null.
    private var count: String? = null;

    init {

        setContentView(R.layout.dialog_account_select)
        // Reassigning the edited attributes at the end makes the window apply the new gravity,
        // width and height.
        val window = window
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽度
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        setCanceledOnTouchOutside(true)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv_exchange.layoutManager = linearLayoutManager
        adapter = WithdrawAccountAdapter(R.layout.item_withdraw_account)
        rv_exchange.adapter = adapter

        // For example, a tap on row 1 whose account is empty launches the binding screen with code
        // 2 and returns early. With a filled account it falls through to the confirm screen.
        adapter?.setOnItemClickListener { _, _, position ->
            if (count != null) {
                // Accounts without a bound number open the binding screen first
                when (position) {
                    0 -> {
                        if (TextUtils.isEmpty(adapter?.getItem(position)?.account)){
                            // Casting context to Activity throws if the dialog was built with a
                            // non-Activity context.
                            WithdrawBindCareActivity.Launcher.startWithCount(context as Activity, count!!, 0, null)
                            dismiss()
                            return@setOnItemClickListener
                        }
                    }
                    1 -> {
                        if (TextUtils.isEmpty(adapter?.getItem(position)?.account)){
                            WithdrawBindCareActivity.Launcher.startWithCount(context as Activity, count!!, 2, null)
                            dismiss()
                            return@setOnItemClickListener
                        }
                    }
                }
                // Reached by rows 2 and above, and by rows 0 and 1 that have an account. The
                // dialog is not dismissed here.
                WithdrawComfirmActivity.Launcher.start(context, adapter!!.getItem(position)!!, count!!)
            }
        }

        tv_cancel.setOnClickListener { dismiss() }
    }

    // Saves count for later taps and replaces the list contents in place.
    fun setData(dataManager: DataManager,count :String,list : ArrayList<WithdrawAccountModel>){
        this.count = count
        adapter?.setNewData(list)
    }

}
