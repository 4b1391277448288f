/*
 * Shows a paged list of red packets the user sent or received, chosen by the "isSend" extra set by
 * MySendRedPacketNavigator. onCreate injects the RedPacketListPresenter and attaches this activity
 * as its view before initView runs. initView sets the title and the visibility of the total row,
 * wires the RecyclerView adapter with load-more, and requests page 1. Each loadPage call sends a
 * JSON query, and the presenter answers through showRedPacketList. The shared page field tells
 * that callback whether the rows start a fresh list or extend the current one.
 */
package com.rendalio.android.features.my.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import app.account.transfer.RedPacketListPresenter
import app.account.transfer.RedPacketListView
import app.chat.contact.AccountManager
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.SendOrReceiveRedPacketModel
import com.rendalio.android.features.my.adapter.MySendRedPacketAdapter
import app.holder.AccountInfoHolder
import com.rendalio.android.pro.R
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MySendRedPacketActivity: BaseActivity(), RedPacketListView {
    companion object {
        @JvmField
        val navigator: MySendRedPacketNavigator = MySendRedPacketNavigator()
    }

    @JvmField
    var adapter: MySendRedPacketAdapter? = null
    @JvmField
    var layoutManager: LinearLayoutManager? = null
    @JvmField
    var userName: String? = null

    @Inject
    lateinit var mySendRedPacketPresenter: RedPacketListPresenter

    /**
     * Current page, starting at 1. The load-more listener increments it before each request, and
     * showRedPacketList checks it to decide between replacing and appending.
     */
    @JvmField
    var page = 1

    /**
     * Taken from the intent before initRecyclerView runs, because the adapter is constructed with
     * it. loadPage also uses it to choose both the type value and the presenter call.
     */
    @JvmField
    var sendMode: Boolean = true

    override fun isRegisterEventBus(): Boolean { return true }

    override fun hideLoading() { // RedPacketListView
    }

    /**
     * Nothing happens unless the model is non-null and its code is 200. A page shorter than
     * PAGE_ROW turns load-more off because no further rows are expected, and a full page leaves it
     * on. Example: if page 1 returns exactly PAGE_ROW rows, they replace the list and load-more
     * stays enabled for page 2.
     */
    override fun showRedPacketList(model: BaseModel<List<SendOrReceiveRedPacketModel>>?) { // RedPacketListView
        if (model != null && model.code == 200) {
            val totalMoney = model.money
            // money is shown as it is, with "0" used when it is null.
            findViewById<TextView>(R.id.tv_money).text = totalMoney ?: "0"
            val data = model.result
            if (page == 1) {
                if ((data?.size ?: 0) > 0) {
                    adapter?.setNewData(data)
                    if ((data?.size ?: 0) < PAGE_ROW) {
                        adapter?.setEnableLoadMore(false)
                    } else {
                        adapter?.setEnableLoadMore(true)
                    }
                } else {
                    adapter?.setEnableLoadMore(false)
                }
            } else {
                if ((data?.size ?: 0) > 0) {
                    adapter?.addData(data!!)
                    adapter?.loadMoreComplete()
                    if ((data?.size ?: 0) < PAGE_ROW) {
                        adapter?.setEnableLoadMore(false)
                    } else {
                        adapter?.setEnableLoadMore(true)
                    }
                } else {
                    // A later page with no rows ends paging, and true hides the load-more footer.
                    adapter?.loadMoreEnd(true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: AccountInfoHolder) {
    }

    override fun getLayout(): Int { return R.layout.activity_my_send_red_packet }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val component = findViewById<RecyclerView>(R.id.rv_send)
        component.layoutManager = layoutManager
        adapter = MySendRedPacketAdapter(R.layout.item_my_send_red_packet, sendMode)
        adapter?.setEmptyView(R.layout.layout_nothing, findViewById<RecyclerView>(R.id.rv_send))
        val ggDescTv = adapter?.emptyView?.findViewById<TextView>(R.id.tv_publish)
        ggDescTv?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_send).adapter = adapter
        adapter?.setOnItemChildClickListener(MySendRedPacketActivity.MySendRedPacketItemClickListener)
        adapter?.setEnableLoadMore(false)
        // The next load triggers when this many items remain below the visible end. If PAGE_ROW
        // were 20, that would be 16.
        adapter?.setPreLoadNumber(PAGE_ROW - 4)
        // page is raised before loadPage so that the response, handled by showRedPacketList, is
        // appended as a later page.
        adapter?.setOnLoadMoreListener({ ++page; loadPage(page) }, findViewById<RecyclerView>(R.id.rv_send))
    }

    /**
     * Setting page back to 1 makes the next response replace the list through setNewData.
     */
    fun reloadFirstPage() {
        page = 1
        loadPage(page)
    }

    private fun setupStatusBar() {
        AccountManager.getAccount()
    }

    private fun initView() {
        sendMode = intent.getBooleanExtra("isSend", true)
        // The total row appears only in sent mode, and the title switches between sent-packet and
        // received-packet wording.
        if (sendMode) {
            findViewById<LinearLayout>(R.id.ll_send_total).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title_middle).text = "我送出的红包"
        } else {
            findViewById<LinearLayout>(R.id.ll_send_total).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title_middle).text = "我收到的红包"
        }
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(
                View.OnClickListener { finish() }
        )
        findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
        setupStatusBar()
        initRecyclerView()
        reloadFirstPage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 26 with RESULT_OK is handled, and a null intent or a null selection
        // returns early.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            val mSelected = Matisse.obtainResult(data ?: return) ?: return
            for (item in mSelected) {
                PathUtils.getPath(this, item.contentUri)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection and attachView must run before initView, since initView ends in
        // reloadFirstPage and uses the lateinit presenter, which throws if it is unset.
        activityComponent().inject(this)
        mySendRedPacketPresenter.attachView(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in onCreate.
        mySendRedPacketPresenter.detachView()
    }

    /**
     * Adds curPage and pageSize, and adds userName only when it is non-empty. The send branch adds
     * type 2 and calls the send list, and the receive branch adds type 1 and calls the receive
     * list. Both replies arrive in showRedPacketList.
     */
    private fun loadPage(page: Int) {
        val params = JsonObject()
        params.addProperty("curPage", page)
        params.addProperty("pageSize", PAGE_ROW)
        if (userName.isNullOrEmpty()) {
        } else {
            params.addProperty("userName", userName)
        }
        if (sendMode == true) {
            params.addProperty("type", 2)
            mySendRedPacketPresenter.loadRedPacketSendList(params)
        } else {
            params.addProperty("type", 1)
            mySendRedPacketPresenter.loadRedPacketReceiveList(params)
        }
    }

    object MySendRedPacketItemClickListener: BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            when (view?.id) {
            }
        }
    }

    class MySendRedPacketNavigator {
        /**
         * isSend is read back with a default of true, so a missing extra opens the sent-packets
         * view.
         */
        fun start(context: Context, isSend: Boolean) {
            val i = Intent(context, MySendRedPacketActivity::class.java)
            i.putExtra("isSend", isSend)
            context.startActivity(i)
        }
    }
}
