/*
 * Builds a two-button dialog from a fixed layout. Its texts and actions are filled in after
 * construction by one of the setMessage methods. The left button always just dismisses. The right
 * button only calls the caller's listener and does not dismiss, so the listener must do that
 * itself if needed. The aligned variants fill both the plain and the Left copies of the views and
 * use alignmentType to show one set and hide the other.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.rendalio.android.R
import com.rendalio.android.pro.R as ProR

class TwoButtonDialog(context: Context) : Dialog(context, ProR.style.DialogFloating) {

    init {
        setContentView(ProR.layout.dialog_two_button)
    }

    fun setMessage(title: String, content: String, listener: View.OnClickListener) {
        // Same as setMessageWithButton with the default confirm label.
        setMessageWithButton(title, content, "确定", listener)
    }

    /**
     * Leaves visibility untouched, so whichever of contentTv and contentTvLeft the layout or an
     * earlier call left visible stays visible. Only contentTv receives the content here.
     */
    fun setMessageWithButton(title: String, content: String, rightStr: String, listener: View.OnClickListener) {
        findViewById<TextView>(R.id.titleTv).text = title
        findViewById<TextView>(R.id.contentTv).text = content
        findViewById<TextView>(R.id.rightTv).text = rightStr

        // 取消
        findViewById<TextView>(R.id.leftTv).setOnClickListener {
            dismiss()
        }
        // 确认
        findViewById<TextView>(R.id.rightTv).setOnClickListener {
            listener.onClick(it)
        }
    }

    /**
     * alignmentType 0 shows contentTvLeft and hides contentTv; any other value, for example 1,
     * does the reverse. Both views get the same text, so switching only changes which one is
     * visible.
     */
    fun setMessageAligned(title: String, content: String, leftStr: String, rightStr: String, listener: View.OnClickListener, alignmentType: Int) {
        findViewById<TextView>(R.id.titleTv).text = title
        findViewById<TextView>(R.id.contentTv).text = content
        findViewById<TextView>(R.id.contentTvLeft).text = content
        if (alignmentType == 0) {
            findViewById<TextView>(R.id.contentTv).visibility = View.GONE
            findViewById<TextView>(R.id.contentTvLeft).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.contentTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.contentTvLeft).visibility = View.GONE
        }
        findViewById<TextView>(R.id.leftTv).text = leftStr
        findViewById<TextView>(R.id.rightTv).text = rightStr

        // 取消
        findViewById<TextView>(R.id.leftTv).setOnClickListener {
            dismiss()
        }
        // 确认
        findViewById<TextView>(R.id.rightTv).setOnClickListener {
            listener.onClick(it)
        }
    }

    /**
     * Same switch as setMessageAligned, but it also swaps titleTv with titleTvLeft. Title and
     * leftTitle may differ, and only the one matching alignmentType is seen.
     */
    fun setMessageWithLeftTitle(title: String, leftTitle: String, content: String, leftStr: String, rightStr: String, listener: View.OnClickListener, alignmentType: Int) {
        findViewById<TextView>(R.id.titleTv).text = title
        findViewById<TextView>(R.id.titleTvLeft).text = leftTitle
        findViewById<TextView>(R.id.contentTv).text = content
        findViewById<TextView>(R.id.contentTvLeft).text = content
        if (alignmentType == 0) {
            findViewById<TextView>(R.id.titleTv).visibility = View.GONE
            findViewById<TextView>(R.id.contentTv).visibility = View.GONE

            findViewById<TextView>(R.id.titleTvLeft).visibility = View.VISIBLE
            findViewById<TextView>(R.id.contentTvLeft).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.titleTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.contentTv).visibility = View.VISIBLE

            findViewById<TextView>(R.id.titleTvLeft).visibility = View.GONE
            findViewById<TextView>(R.id.contentTvLeft).visibility = View.GONE
        }
        findViewById<TextView>(R.id.leftTv).text = leftStr
        findViewById<TextView>(R.id.rightTv).text = rightStr

        // 取消
        findViewById<TextView>(R.id.leftTv).setOnClickListener {
            dismiss()
        }
        // 确认
        findViewById<TextView>(R.id.rightTv).setOnClickListener {
            listener.onClick(it)
        }
    }
}
