/*
 * Shows a bottom sheet with three gender rows, coded 0 for man, 1 for woman and 2 for all, and
 * reports the chosen code through GenderListener. selectGender restyles the rows so only the
 * chosen one is highlighted, stores the code, calls the listener and dismisses. It also runs once
 * from init with the starting gender, so the listener fires and dismiss is called during
 * construction, before the dialog is shown. The save text is hidden, so tapping a row is how a
 * choice is made.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rendalio.android.R
import com.rendalio.android.pro.R as ProR
import jiguang.chat.R as ChatR

class FilterDialog(context: Context, private var gender: Int, private val listener: GenderListener) : Dialog(context, ProR.style.DialogFloatingWithNoDim) {
    init {
        setContentView(ProR.layout.dialog_filter)
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setWindowAnimations(ProR.style.BottomDialogAnimation)
        setCanceledOnTouchOutside(true)
        selectGender(gender)
        findViewById<LinearLayout>(R.id.ll_woman).setOnClickListener { v: View? -> selectGender(1) }
        findViewById<LinearLayout>(R.id.ll_man).setOnClickListener { v: View? -> selectGender(0) }
        findViewById<LinearLayout>(R.id.ll_all).setOnClickListener { v: View? -> selectGender(2) }
        findViewById<TextView>(R.id.tv_save).visibility = View.GONE
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            listener.onGenderSelected(gender)
            dismiss()
        }
    }

    /**
     * The highlighted style is a yellow background, dark text and the selected icon; the
     * unhighlight methods restore the transparent background, white text and plain icon.
     */
    private fun highlightWoman() {
        findViewById<LinearLayout>(R.id.ll_woman).setBackgroundResource(ChatR.drawable.bg_yellow_100)
        findViewById<TextView>(R.id.tv_woman).setTextColor(ContextCompat.getColor(context, ChatR.color.c_1d1a1a))
        findViewById<ImageView>(R.id.iv_woman).setImageResource(ProR.mipmap.icon_women_selected)
    }

    /**
     * The all row has no icon, so only its background and text change.
     */
    private fun unhighlightAll() {
        findViewById<LinearLayout>(R.id.ll_all).setBackgroundResource(ProR.drawable.bg_transparent_white_100)
        findViewById<TextView>(R.id.tv_all).setTextColor(ContextCompat.getColor(context, ChatR.color.white))

    }

    private fun highlightMan() {
        findViewById<LinearLayout>(R.id.ll_man).setBackgroundResource(ChatR.drawable.bg_yellow_100)
        findViewById<TextView>(R.id.tv_man).setTextColor(ContextCompat.getColor(context, ChatR.color.c_1d1a1a))
        findViewById<ImageView>(R.id.iv_man).setImageResource(ProR.mipmap.icon_man_selected)
    }

    private fun unhighlightMan() {
        findViewById<LinearLayout>(R.id.ll_man).setBackgroundResource(ProR.drawable.bg_transparent_white_100)
        findViewById<TextView>(R.id.tv_man).setTextColor(ContextCompat.getColor(context, ChatR.color.white))
        findViewById<ImageView>(R.id.iv_man).setImageResource(ProR.mipmap.icon_man)
    }


    private fun unhighlightWoman() {
        findViewById<LinearLayout>(R.id.ll_woman).setBackgroundResource(ProR.drawable.bg_transparent_white_100)
        findViewById<TextView>(R.id.tv_woman).setTextColor(ContextCompat.getColor(context, ChatR.color.white))
        findViewById<ImageView>(R.id.iv_woman).setImageResource(ProR.mipmap.icon_women)

    }

    /**
     * Each branch clears the other two rows before highlighting the chosen one, so exactly one row
     * looks selected; any code other than 0, 1 or 2 changes no styles but is still stored,
     * reported and followed by dismiss.
     */
    private fun selectGender(gender: Int) {
        when (gender) {
            0 -> {
                unhighlightWoman()
                unhighlightAll()
                highlightMan()
            }
            1 -> {
                unhighlightMan()
                unhighlightAll()
                highlightWoman()
            }
            2 -> {
                unhighlightWoman()
                unhighlightMan()
                highlightAll()
            }
        }
        // Storing the code keeps the field in step for the save click, which reports the field.
        this.gender = gender
        listener.onGenderSelected(this.gender)
        // Dismissing here closes the sheet right after each row tap.
        dismiss()
    }

    private fun highlightAll() {
        findViewById<LinearLayout>(R.id.ll_all).setBackgroundResource(ChatR.drawable.bg_yellow_100)
        findViewById<TextView>(R.id.tv_all).setTextColor(ContextCompat.getColor(context, ChatR.color.c_1d1a1a))
    }

    /**
     * Receives 0, 1 or 2 from row taps, or the starting code passed to the constructor.
     */
    interface GenderListener {
        fun onGenderSelected(gender: Int)
    }

    companion object
}
