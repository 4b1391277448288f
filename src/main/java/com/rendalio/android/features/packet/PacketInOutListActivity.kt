/*
 * Lists the current account's packet records from the server, either received (packetType 1) or
 * sent (packetType 2), and switches between the two through a popup menu anchored at rl_right.
 * onCreate injects dataManager, builds the list and the popup, then calls loadPackets. Each
 * successful load stores the returned list in packets and calls updateHeader, which sets the
 * title, account name, avatar and total, and hands packets to the adapter. A menu choice changes
 * packetType, starts a reload and calls updateHeader("") at once, so the title changes right away
 * while the old rows stay until the response arrives.
 */
package com.rendalio.android.features.packet

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.chat.contact.AccountManager
import app.helper.ImageUtils
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.packet.PacketInOutBean
import io.reactivex.functions.Consumer
import jiguang.chat.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_packet_in_outl.*

// 收/发红包记录列表(含下拉菜单切换 收到/发出)。
class PacketInOutListActivity : BaseActivity() {

    // Takes no extras, because the screen always starts on received records (packetType 1).
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, PacketInOutListActivity::class.java))
        }
    }

    @Inject lateinit var dataManager: DataManager

    // Holds the last list from the server; it is null until the first successful load and is
    // passed to setNewData as it is.
    private var packets: List<PacketInOutBean>? = null
    private var adapter: PacketInOutAdapter? = null
    // Goes to the server as "type" and picks the title; only the menu sets it, to 1 or 2.
    private var packetType = 1 // 1 收到 2 发出
    private var popupWindow: PopupWindow? = null
    private var menuView: View? = null

    override fun getLayout(): Int = com.rendalio.android.pro.R.layout.activity_packet_in_outl

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.titleBarMarginTop(titleLayout)?.statusBarColor(R.color.bg_title)!!.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadPackets, which reads the lateinit dataManager.
        activityComponent().inject(this)
        initUI()
        initPopupMenu()
        loadPackets()
    }

    override fun onResume() {
        super.onResume()
        // Closes a popup left open when the screen comes back to the front.
        dismissMenu()
    }

    private fun initUI() {
        adapter = PacketInOutAdapter(com.rendalio.android.pro.R.layout.item_packet_in_out)
        rv_packet.layoutManager = object : LinearLayoutManager(this) {
            // Turns off the list's own vertical scrolling.
            override fun canScrollVertically(): Boolean = false
        }.apply { orientation = LinearLayoutManager.VERTICAL }
        rv_packet.adapter = adapter

        rl_back.setOnClickListener { finish() }
        rl_right.setOnClickListener { togglePopupMenu() }
    }

    private fun initPopupMenu() {
        val inflater = LayoutInflater.from(this)
        menuView = inflater.inflate(R.layout.packet_down_menu, null)
        menuView?.findViewById<RelativeLayout>(R.id.rl_in)?.setOnClickListener {
            dismissMenu()
            packetType = 1
            loadPackets()
            // With an empty money value, tv_money keeps its old text; the real total comes from
            // the reload's callback.
            updateHeader("")
        }
        menuView?.findViewById<RelativeLayout>(R.id.rl_out)?.setOnClickListener {
            dismissMenu()
            packetType = 2
            loadPackets()
            updateHeader("")
        }
        // Passing true makes the popup focusable, so it takes key and touch events while it is
        // shown.
        popupWindow = PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    }

    private fun togglePopupMenu() {
        val window = popupWindow ?: return
        window.isTouchable = true
        window.isOutsideTouchable = true
        // Gives the popup a non-null background so that touches outside it can close it.
        window.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
        if (window.isShowing) {
            window.dismiss()
        } else {
            // Drops the menu below rl_right, shifted 10 px left and 5 px up.
            window.showAsDropDown(findViewById<View>(com.rendalio.android.pro.R.id.rl_right), -10, -5)
        }
    }

    private fun dismissMenu() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    private fun loadPackets() {
        val params = JsonObject().apply {
            addProperty("curPage", 1)
            // Asks for one page of up to 200 records, and no later page is ever requested.
            addProperty("pageSize", 200)
            addProperty("type", packetType)
        }
        // If post returns null, nothing is subscribed: no data arrives and no toast is shown.
        dataManager.post(ApiEndpoints.url("redpacketPull/list"), params)?.subscribe(
            Consumer<JsonObject> { response ->
                val model = JsonUtils.parseBaseModelList(response, PacketInOutBean::class.java)
                packets = model.result
                updateHeader(model.money)
            },
            Consumer<Throwable> {
                // On failure, packets and the header keep their previous values.
                showToast("加载失败")
            }
        )
    }

    /** 更新头部:标题、昵称、头像、金额,并刷新列表。 */
    private fun updateHeader(money: String?) {
        if (packetType == 1) {
            tv_title.text = "收到的红包"
        } else {
            tv_title.text = "发出的红包"
        }
        tv_user_name.text = AccountManager.getAccount()?.nickname + "的红包"
        ImageUtils.loadRoundImage(riv_user, AccountManager.getAccount()?.headerUrl)
        // A money value of "12.50" replaces the total, while null or "" leaves the last shown
        // total in place.
        if (!money.isNullOrEmpty()) {
            tv_money.text = money
        }
        // Calls setNewData even when packets is still null.
        adapter?.setNewData(packets)
    }

}
