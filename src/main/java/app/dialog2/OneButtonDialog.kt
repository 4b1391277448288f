/*
 * Shows a floating dialog with a title, body text and one button whose label and click handler
 * come from bindDialog. The listener is attached as given, so dismissing the dialog after a click
 * is up to the listener.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.rendalio.android.R
import com.rendalio.android.pro.R as AppR

class OneButtonDialog(context: Context) : Dialog(context, AppR.style.DialogFloating) {

    init {
        setContentView(AppR.layout.dialog_one_button)
    }

    fun bindDialog(
        title: String,
        content: String,
        rightStr: String,
        listener: View.OnClickListener
    ) {
        findViewById<TextView>(R.id.titleTv).text =title
        findViewById<TextView>(R.id.contentTv).text =content
        findViewById<TextView>(R.id.sureTv).text =rightStr
        findViewById<TextView>(R.id.sureTv).setOnClickListener(listener)
    }
}
