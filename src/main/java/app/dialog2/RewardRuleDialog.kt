/*
 * Displays a centered, full-width reward rules panel that takes no input and reports nothing back;
 * the close icon, the acknowledge text or an outside tap dismiss it.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.rendalio.android.R
import com.rendalio.android.pro.R as ProR

/**
 * 奖励规则
 */
class RewardRuleDialog(context: Context) : Dialog(context, ProR.style.DialogFloating) {
    /**
     * View IDs come from the base R while the layout and style come from the pro R. The first
     * access is in init after setContentView, so the lookup finds the inflated views.
     */
    val iv_close by lazy { findViewById<ImageView>(R.id.iv_close) }
    val tv_know by lazy { findViewById<TextView>(R.id.tv_know) }

    init {
        setContentView(ProR.layout.dialog_reward_rule)
        val window = window
        val layoutParams = window?.attributes;
        layoutParams?.gravity = Gravity.CENTER
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        window?.setWindowAnimations(ProR.style.BottomDialogAnimation)
        setCanceledOnTouchOutside(true)
        iv_close.setOnClickListener {
            dismiss()
        }
        tv_know.setOnClickListener {
            dismiss()
        }
    }
}
