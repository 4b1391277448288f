/*
 * Wraps a dialog click listener and forwards each click to it until the dialog's window detaches,
 * after which the wrapper drops its reference and later clicks do nothing. Create it with wrap,
 * then call bindToDialog once the dialog has a window.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewTreeObserver

class ClickListenerWrapper private constructor(
     private var listener: DialogInterface.OnClickListener?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        listener?.onClick(dialog, which)
    }

    /**
     * If the dialog or its window is null, no detach hook is registered and the delegate keeps
     * receiving clicks.
     */
    fun bindToDialog(dialog: Dialog?) {
        dialog?.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(object :
            ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {}

            override fun onWindowDetached() {
                listener = null
            }
        })
    }

    companion object {
        fun wrap(delegate: DialogInterface.OnClickListener): ClickListenerWrapper {
            return ClickListenerWrapper(delegate)
        }
    }
}
