/*
 * Centered, full-width floating dialog that shows hotel tips and closes from the close icon, the
 * acknowledge button or a touch outside.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.rendalio.android.R.id
import com.rendalio.android.pro.R

class HotelTipsDialog(context: Context) : Dialog(context, R.style.DialogFloating) {

    init {

        setContentView(R.layout.dialog_hotel_tips)
        val window = this.window
        val lp = window?.attributes
        // The dialog is centered but still uses the bottom-sheet window animation, and its width
        // fills the screen while its height wraps its content.
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        setCanceledOnTouchOutside(true)

        findViewById<ImageView>(id.iv_close).setOnClickListener { dismiss() } //关闭按钮
        findViewById<TextView>(id.tv_know).setOnClickListener { dismiss() }
    }
}
