package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.rendalio.android.R
import com.rendalio.android.pro.R as AppR

class LoadingDialog(context: Context) : Dialog(context, AppR.style.DialogFloating) {

    init {
        setContentView(AppR.layout.dialog_progress_loading)
    }

    /**
     * An empty tip hides the view. A non-empty tip sets the text and makes the view
     * visible again.
     */
    fun setProgressTip(progressTip: String) {
        if (progressTip.length == 0) {
            findViewById<TextView>(R.id.tipTv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tipTv).text = progressTip
            findViewById<TextView>(R.id.tipTv).visibility = View.VISIBLE
        }
    }


}
