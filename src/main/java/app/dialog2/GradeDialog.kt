/*
 * Plain floating dialog that shows the grade layout and closes from either the close icon or the
 * acknowledge button.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.rendalio.android.R.id
import com.rendalio.android.pro.R

class GradeDialog(context: Context) :
        Dialog(context, R.style.DialogFloating) {

    init {
        setContentView(R.layout.dialog_grade)
        findViewById<ImageView>(id.iv_close).setOnClickListener { dismiss() }
        findViewById<TextView>(id.tv_know).setOnClickListener { dismiss() }
    }
}
