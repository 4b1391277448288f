/*
 * Shows a received packet's sender, avatar and message, and lets the user try to open it. bindData
 * stores the DataManager, packet info and message; showPacketInfo then hides the status text and
 * both buttons and reveals only what the packet's status allows. Some statuses skip the dialog and
 * go straight to OpenPacketDetailActivity. Tapping the open button posts the send id to the pull
 * endpoint, replaces packetInfo with the parsed result, records its status in Analytics, and then
 * updates the views or opens the detail screen according to the new status. packetInfo is shared
 * state: the details button and the next open request both read whatever the last bind or response
 * left there.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.api.ApiEndpoints
import app.helper.ImageUtils
import app.helper.JsonUtils
import app.net.factory.DataManager
import app.net.local.Analytics
import com.google.gson.JsonObject
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R
import com.rendalio.android.data.model.packet.OpenPacketInfoBean
import com.rendalio.android.features.packet.OpenPacketDetailActivity
import com.rendalio.android.pro.R as AppR
import io.reactivex.functions.Consumer
@SuppressLint("CheckResult")
class OpenPacketDialog(context: Context) : Dialog(context, AppR.style.DialogFloating) {
    /**
     * All three fields are null until bindData runs. While dataManager is null,
     * requestOpenPacket's safe call skips the request entirely.
     */
    private var dataManager: DataManager? = null
    private var packetInfo: OpenPacketInfoBean? = null
    private var message: String? = null

    /**
     * Centers the window, stretches it to full width with wrap-content height, and lets a touch
     * outside cancel it.
     */
    init {
        setContentView(AppR.layout.dialog_ope_packet)
        val window = window
        val mWindowManager = window?.attributes
        mWindowManager?.gravity = Gravity.CENTER
        mWindowManager?.width = ViewGroup.LayoutParams.MATCH_PARENT
        mWindowManager?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = mWindowManager
        window?.setWindowAnimations(jiguang.chat.R.style.jmui_default_dialog_style)
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.tv_open_packet).setOnClickListener { requestOpenPacket() }
        // Acts only while packetInfo is non-null. It dismisses the dialog first and then starts
        // the detail screen with the current packetInfo.
        findViewById<TextView>(R.id.tv_open_info).setOnClickListener {
            if (packetInfo != null) {
                dismiss()
                OpenPacketDetailActivity.start(context, packetInfo!!)
            }
        }
        findViewById<ImageView>(R.id.close_iv).setOnClickListener { dismiss() }
    }


    /**
     * message is stored before showPacketInfo runs because that method reads the field for
     * tv_packet_msg and does not take it as a parameter.
     */
    fun bindData(dataManager: DataManager, openPacketInfoBean: OpenPacketInfoBean, msg: String) {
        this.dataManager = dataManager
        packetInfo = openPacketInfoBean
        message = msg
        showPacketInfo(openPacketInfoBean)
    }


    /**
     * Requires a non-null bean, since bean!! below throws otherwise. String concatenation turns a
     * null nickname into the text null.
     */
    private fun showPacketInfo(bean: OpenPacketInfoBean?) {
        findViewById<TextView>(R.id.tv_user_name).text = "来自" + bean?.sendUserNickname + "的红包"
        ImageUtils.loadRoundImage(
            findViewById<RoundedImageView>(R.id.riv_user),
            bean?.sendUserHeadHref
        )
        findViewById<TextView>(R.id.tv_packet_msg).text = message
        // All three views are reset to GONE first, so each status branch only reveals what it
        // needs. A status that matches no branch, including null, leaves all of them hidden.
        findViewById<TextView>(R.id.tv_packet_status).visibility = View.GONE
        findViewById<TextView>(R.id.tv_open_packet).visibility = View.GONE
        findViewById<TextView>(R.id.tv_open_info).visibility = View.GONE
        // Statuses 200 and 4 show only the open button. Statuses 1 and 501 show a fixed message
        // with both buttons hidden. Statuses 5, 2 and 3 open the detail screen without showing the
        // controls.
        when (bean!!.status) {
            200 -> findViewById<TextView>(R.id.tv_open_packet).visibility = View.VISIBLE
            1 -> {
                findViewById<TextView>(R.id.tv_packet_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_packet_status).text = "红包已超过24小时，不能领取"
                findViewById<TextView>(R.id.tv_open_packet).visibility = View.GONE
                findViewById<TextView>(R.id.tv_open_info).visibility = View.GONE
            }
            4 -> {
                findViewById<TextView>(R.id.tv_open_packet).visibility = View.VISIBLE
            }
            501 -> {
                findViewById<TextView>(R.id.tv_packet_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_packet_status).text = "你不是俱乐部成员，不能领取"
                findViewById<TextView>(R.id.tv_open_packet).visibility = View.GONE
                findViewById<TextView>(R.id.tv_open_info).visibility = View.GONE
            }
            5, 2, 3 -> {
                // This can run inside bindData, so the detail screen may start and the dialog may
                // dismiss before the dialog is ever shown.
                OpenPacketDetailActivity.start(context, bean)
                dismiss()
            }
        }
    }


    /**
     * sendId becomes JSON null when packetInfo or its sendId is null, because Gson's addProperty
     * stores a null value as JsonNull.
     */
    private fun requestOpenPacket() {
        val o = JsonObject()
        o.addProperty("sendId", packetInfo?.sendId)
        dataManager?.post(ApiEndpoints.url("redpacketPull/pullRedpacket"), o)
            ?.subscribe(object : Consumer<JsonObject> {
                @Throws(Exception::class)
                override fun accept(o: JsonObject) {
                    val model = JsonUtils.parseBaseModel(o, OpenPacketInfoBean::class.java)
                    // The response replaces packetInfo even when result is null. After that, the
                    // details button does nothing and the next open request posts a null sendId.
                    packetInfo = model.result
                    // Example: sendId 42 with a null status records the key redpack42 with value
                    // 0; with status 3 it records 3.
                    if (packetInfo != null) {
                        // Remember the packet status under its send id
                        Analytics.record(
                            "redpack" + packetInfo!!.sendId,
                            if (packetInfo!!.status == null) 0 else packetInfo!!.status!!
                        )
                        // Unlike showPacketInfo, statuses 1, 2 and 3 here keep the details button
                        // visible next to the message. Statuses 200 and 5 both go to the detail
                        // screen, and 4 shows the open button again. Any other status leaves the
                        // views as they were.
                        when (packetInfo!!.status) {
                            200 -> {
                                dismiss()
                                // model.result is the same object just stored in packetInfo, so
                                // the non-null check above covers this !!.
                                OpenPacketDetailActivity.start(context, model.result!!)
                            }
                            1 -> {
                                findViewById<TextView>(R.id.tv_packet_status).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_packet_status).text = "红包已超过24小时，不能领取"
                                findViewById<TextView>(R.id.tv_open_packet).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_open_info).visibility = View.VISIBLE
                            }
                            2 -> {
                                findViewById<TextView>(R.id.tv_packet_status).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_packet_status).text = "手慢了，红包抢完了"
                                findViewById<TextView>(R.id.tv_open_packet).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_open_info).visibility = View.VISIBLE
                            }
                            3 -> {
                                findViewById<TextView>(R.id.tv_packet_status).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_packet_status).text = "已经领取过红包了"
                                findViewById<TextView>(R.id.tv_open_packet).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_open_info).visibility = View.VISIBLE
                            }
                            4 -> {
                                findViewById<TextView>(R.id.tv_open_packet).visibility = View.VISIBLE
                            }
                            5 -> {
                                dismiss()
                                OpenPacketDetailActivity.start(context, model.result!!)
                            }
                            // Status 501 is the only outcome here that hides both buttons, leaving
                            // just the status text.
                            501 -> {
                                findViewById<TextView>(R.id.tv_packet_status).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_packet_status).text = "你不是俱乐部成员，不能领取"
                                findViewById<TextView>(R.id.tv_open_packet).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_open_info).visibility = View.GONE
                            }
                        }
                    }
                }
            }, Consumer<Throwable> {
                // On a failed request the dialog stays open and packetInfo keeps its previous
                // value, so the user can tap open again.
                Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
            })
    }
}
