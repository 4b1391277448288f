/*
 * Shows a full-width bottom sheet with change, delete and cancel actions for a photo, and reports
 * the first two to an optional listener. The window is adjusted after setContentView so the
 * gravity, size and slide animation apply to the shown layout; an outside tap cancels.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.rendalio.android.pro.R
import kotlinx.android.synthetic.main.dialog_photo_choose.*

class PhotoChooseDialog(context: Context, private val listener: PhotoChooseListener?) :
    Dialog(context, R.style.DialogFloating) {

    init {
        setContentView(R.layout.dialog_photo_choose)
        val window = window
        val layoutParams = window?.attributes;
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        setCanceledOnTouchOutside(true)

        // Each action dismisses first and then notifies; with a null listener these buttons only
        // close the dialog.
        tv_change.setOnClickListener {
            this.dismiss()
            listener?.onChange()
        }

        tv_delete.setOnClickListener {
            this.dismiss()
            listener?.onDelete()
        }

        tv_cancel.setOnClickListener {
            this.dismiss()
        }
    }

    interface PhotoChooseListener {
        fun onChange()
        fun onDelete()
    }
}
