/*
 * Shows the chat room rule layout in a floating dialog that only its close area or confirm text
 * can dismiss, because cancelling is turned off.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.rendalio.android.R
import com.rendalio.android.pro.R as ProR

class ChatRoomRuleDialog(context: Context) : Dialog(context, ProR.style.DialogFloating) {
    init {
        setContentView(ProR.layout.dialog_chat_room_rule)
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { dismiss() }
        setCancelable(false)
    }
}
