/*
 * Shows the send party packet prompt with the default window settings; setData wires its two
 * buttons and must run after construction.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.View
import com.rendalio.android.pro.R
import kotlinx.android.synthetic.main.dialog_send_party_packet.*

class SendPartyPacketDialog(context: Context) : Dialog(context, R.style.DialogFloating) {
    init {
        setContentView(R.layout.dialog_send_party_packet)
    }

    fun setData(listener: View.OnClickListener) {
        leftTv.setOnClickListener {
            dismiss()
        }

        // The caller's listener handles the right button, including any dismissal.
        rightTv.setOnClickListener(listener)
    }
}
