/*
 * Shows a paged list of gifts the user sent or received, chosen by the "isSend" extra that
 * MySendGiftNavigator puts on the launching intent. onCreate injects and attaches the
 * GiftListPresenter. initView then reads the mode, sets the title and total row, builds the
 * RecyclerView adapter and requests page 1. loadPage sends a JSON query to the presenter, and the
 * presenter answers through showGiftList. That callback reads the shared page field to decide
 * whether to replace or append rows and whether more pages may follow.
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
import app.account.transfer.GiftListPresenter
import app.account.transfer.GiftListView
import app.chat.contact.AccountManager
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.GiftSendOrReceiveModel
import com.rendalio.android.features.my.adapter.MySendGiftAdapter
import app.holder.AccountInfoHolder
import com.rendalio.android.pro.R
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MySendGiftActivity: BaseActivity(), GiftListView {
    companion object {
        @JvmField
        val navigator: MySendGiftNavigator = MySendGiftNavigator()
    }

    @JvmField
    var adapter: MySendGiftAdapter? = null
    @JvmField
    var layoutManager: LinearLayoutManager? = null
    @JvmField
    var userName: String? = null

    @Inject
    lateinit var mySendGiftPresenter: GiftListPresenter

    /**
     * Current page number, starting at 1. The load-more listener raises it before each request,
     * and showGiftList reads it to tell a first page (replace) from a later one (append).
     */
    @JvmField
    var page = 1

    /**
     * True lists sent gifts and false lists received ones. It is read from the intent in initView
     * before the adapter is built, because the adapter takes it as a constructor argument and
     * loadPage uses it to pick the presenter call.
     */
    @JvmField
    var sendMode: Boolean = true

    override fun isRegisterEventBus(): Boolean { return true }

    override fun hideLoading() { // GiftListView
    }

    /**
     * A null model or a code other than 200 is ignored, which leaves the list and total untouched.
     * A page with fewer rows than PAGE_ROW turns load-more off, and a full page keeps it on.
     * Example: if PAGE_ROW is larger than 3 and page 2 returns 3 rows, those 3 rows are appended,
     * the loading footer is completed and further loads are disabled.
     */
    override fun showGiftList(model: BaseModel<List<GiftSendOrReceiveModel>>?) { // GiftListView
        if (model != null && model.code == 200) {
            val totalMoney = model.giftSum
            // A null gift sum is shown as "0".
            findViewById<TextView>(R.id.tv_money).text = totalMoney?.toString() ?: "0"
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
                    // An empty later page ends paging, and passing true hides the load-more
                    // footer.
                    adapter?.loadMoreEnd(true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: AccountInfoHolder) {
    }

    override fun getLayout(): Int { return R.layout.activity_my_send_gift }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val component = findViewById<RecyclerView>(R.id.rv_send)
        component.layoutManager = layoutManager
        adapter = MySendGiftAdapter(R.layout.item_my_send_gift, sendMode)
        adapter?.setEmptyView(R.layout.layout_nothing, findViewById<RecyclerView>(R.id.rv_send))
        val ggDescTv = adapter?.emptyView?.findViewById<TextView>(R.id.tv_publish)
        ggDescTv?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_send).adapter = adapter
        adapter?.setOnItemChildClickListener(MySendGiftActivity.MySendGiftItemClickListener)
        adapter?.setEnableLoadMore(false)
        // Starts the next load this many items before the end of the list, so the request runs
        // while the user is still scrolling. If PAGE_ROW were 20, it would fire with 16 items
        // left.
        adapter?.setPreLoadNumber(PAGE_ROW - 4)
        // The field is incremented before loadPage is called, so showGiftList, which reads the
        // same field, treats the response as a later page.
        adapter?.setOnLoadMoreListener({ ++page; loadPage(page) }, findViewById<RecyclerView>(R.id.rv_send))
    }

    /**
     * Resetting page to 1 makes the next response replace the adapter's data instead of appending
     * to it.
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
        findViewById<TextView>(R.id.tv_title_middle)
        // Only the sent view shows the total row, and the title switches between sent-gift and
        // received-gift wording.
        if (sendMode) {
            findViewById<LinearLayout>(R.id.ll_send_total).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title_middle).text = "我送出的礼物"
        } else {
            findViewById<LinearLayout>(R.id.ll_send_total).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title_middle).text = "我收到的礼物"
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
        // Injection must come before attachView and initView. initView ends in reloadFirstPage,
        // which uses the lateinit presenter and would throw if the presenter were still unset.
        activityComponent().inject(this)
        mySendGiftPresenter.attachView(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in onCreate.
        mySendGiftPresenter.detachView()
    }

    /**
     * Builds the query from curPage and pageSize, and adds userName only when it is non-empty.
     * sendMode picks the send or the receive list call, and both are answered through
     * showGiftList.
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
            mySendGiftPresenter.loadGiftSendList(params)
        } else {
            mySendGiftPresenter.loadGiftReceiveList(params)
        }
    }

    object MySendGiftItemClickListener: BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            when (view?.id) {
            }
        }
    }

    class MySendGiftNavigator {
        /**
         * The activity reads isSend with a default of true, so a launch without this extra opens
         * the sent-gifts view.
         */
        fun start(context: Context, isSend: Boolean) {
            val i = Intent(context, MySendGiftActivity::class.java)
            i.putExtra("isSend", isSend)
            context.startActivity(i)
        }
    }
}
