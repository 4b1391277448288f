/*
 * Shows an opened red packet: the sender's name and avatar, the amount, a claimed-count title and
 * the users who took a share. Data comes either as an OpenPacketInfoBean in the "data" extra or as
 * an id in "openPacketId", which starts a POST whose parsed result replaces packetInfo.
 * updateViews renders whatever packetInfo holds, once in onCreate and again after a successful
 * request. onDestroy disposes the kept request.
 */
package com.rendalio.android.features.packet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.ImageUtils
import app.helper.JsonUtils
import app.net.factory.DataManager
import com.google.gson.JsonObject
import app.api.ApiEndpoints
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.packet.OpenPacketInfoBean
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

/**
 * 红包：打开红包后
 */
class OpenPacketDetailActivity : BaseActivity() {

    /**
     * start passes the whole bean, while startWithId passes only the id as a string, so 1024
     * becomes "1024".
     */
    companion object Launcher {
        fun start(context: Context, openPacketInfoBean: OpenPacketInfoBean) {
            val intent = Intent(context, OpenPacketDetailActivity::class.java)
            intent.putExtra("data", openPacketInfoBean)
            context.startActivity(intent)
        }

        fun startWithId(context: Context, openPacketId: Number) {
            val intent = Intent(context, OpenPacketDetailActivity::class.java)
            intent.putExtra("openPacketId", openPacketId.toString())
            context.startActivity(intent)
        }
    }

    /**
     * 请求得到的数据
     */
    private var packetInfo: OpenPacketInfoBean? = null

    /**
     * 直接传进来的id
     */
    private var openPacketId: String?= null

    @Inject
    lateinit var dataManager: DataManager

    private var adapter: OpenPacketAdapter? = null

    private var disposable: Disposable? = null

    override fun getLayout(): Int {
        return com.rendalio.android.pro.R.layout.activity_open_packet_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before requestPacket, which reads dataManager.
        activityComponent().inject(this)
        if(intent.hasExtra("data")) {
            packetInfo = intent.getSerializableExtra("data") as OpenPacketInfoBean?
        }

        // If both extras are present, the passed-in bean is shown first and is replaced once the
        // request returns.
        if (intent.hasExtra("openPacketId")) {
            openPacketId = intent.getStringExtra("openPacketId")
            requestPacket()
        }

        // initUI creates the adapter, so it must run before updateViews or the list gets no rows.
        initUI()
        updateViews()
    }

    override fun onDestroy() {
        // Disposing first keeps a late response from calling updateViews on a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar
            ?.titleBarMarginTop(findViewById<RelativeLayout>(R.id.titleLayout))
            ?.statusBarColor(com.rendalio.android.pro.R.color.c_ef1e66)!!.init()
    }

    private fun initUI() {
        // recyclerview
        adapter = OpenPacketAdapter(com.rendalio.android.pro.R.layout.item_open_packet)

        // layout manager
        val linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        linearLayoutManager.orientation = RecyclerView.VERTICAL

        findViewById<RecyclerView>(R.id.rv_packet).apply {
            layoutManager = linearLayoutManager
        }

        findViewById<RecyclerView>(R.id.rv_packet).apply {
            adapter = this@OpenPacketDetailActivity.adapter
        }

        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_envelope_record).setOnClickListener {
            PacketInOutListActivity.start(this@OpenPacketDetailActivity)
        }
    }


    private fun updateViews() {
        // Returns without touching any view while no data has arrived, for example before the id
        // request finishes.
        val info: OpenPacketInfoBean = this.packetInfo?: return

        // Statuses 200, 2 and 3 show pullMoney with an outNum/num title such as "已领取3/10个红包".
        // Status 5 shows the full money with a waiting title. Statuses 1 and 4, and any other
        // value, leave both views as laid out.
        when(info.status) {
            200 -> {
                findViewById<TextView>(R.id.tv_money).text = info.pullMoney.toString()
                findViewById<TextView>(R.id.tv_list_title).text = "已领取${info.outNum}/${info.num}个红包"
            }
            1 -> {
            }
            2 -> {
                findViewById<TextView>(R.id.tv_money).text = info.pullMoney.toString()
                findViewById<TextView>(R.id.tv_list_title).text = "已领取${info.outNum}/${info.num}个红包"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_money).text = info.pullMoney.toString()
                findViewById<TextView>(R.id.tv_list_title).text = "已领取${info.outNum}/${info.num}个红包"
            }
            4 -> {
            }
            5 -> {
                findViewById<TextView>(R.id.tv_money).text = info.money.toString()
                findViewById<TextView>(R.id.tv_list_title).text = "等待好友领取"
            }

        }

        //昵称
        findViewById<TextView>(R.id.tv_user_name).text = "${info.sendUserNickname}的红包"

        val userImage = findViewById<RoundedImageView>(R.id.riv_user)
        ImageUtils.loadRoundImage(userImage, info.sendUserHeadHref)

        // This replaces the rows wholesale, so the request's result drops the rows of the
        // passed-in bean.
        adapter?.setNewData(info.lists)

    }

    /**
     * 网络请求红包数据
     */
    private fun requestPacket() {
        // The id is sent under the key sendId, and the response's result is cast to
        // OpenPacketInfoBean, which may be null.
        val params = JsonObject()
        params.addProperty("sendId", openPacketId)
        val observable = dataManager.post(ApiEndpoints.url("redpacketPull/getPullRedpacket"), params)
        // If observable is null, nothing is subscribed and disposable stays null.
        disposable = observable?.subscribe(Consumer<JsonObject> {
            this.packetInfo = (JsonUtils.parseBaseModel(it, OpenPacketInfoBean::class.java)).result as OpenPacketInfoBean?
            updateViews()

        }, ErrorConsumer.instance)
    }

    /**
     * Any error goes to this shared instance, whose accept does nothing, so a failed request
     * leaves the screen as onCreate drew it.
     */
    private class ErrorConsumer<T> : Consumer<T> {

        companion object {
            val instance = ErrorConsumer<Any>()
        }

        override fun accept(t: T) {
        }
    }

}
