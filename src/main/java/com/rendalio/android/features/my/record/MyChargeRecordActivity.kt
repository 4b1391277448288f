/*
 * Shows a paged list of recharge records, fetched from the "purchase/recharge-list" endpoint, in a
 * vertical RecyclerView. onCreate injects dependencies and calls initView, which sets up the title
 * bar, builds the adapter with its empty view and load-more listener, and asks for page one
 * through refresh. loadPage posts a JSON body with the page number and page size. Its success
 * handler replaces the adapter data when the curPage field is 1 and appends otherwise, and it
 * enables further loading only when a full page came back. The curPage field is shared by the
 * load-more listener, the success handler and the error handler, and each request's subscription
 * is kept in disposables so onDestroy can drop them.
 */
package com.rendalio.android.features.my.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.account.RechargeListModel
import com.rendalio.android.features.my.adapter.MyChargeRecordAdapter
import com.rendalio.android.pro.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_charge_record.*
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.holder.AccountInfoHolder
import app.chat.contact.AccountManager
import app.helper.JsonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyChargeRecordActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Created in setupRecyclerView; every later use goes through safe calls.
     */
    private var adapter: MyChargeRecordAdapter? = null
    /**
     * Added to the request body only when it is neither null nor empty.
     */
    private var userName: String? = null
    /**
     * One-based index of the page last requested: refresh sets it to 1, the load-more listener
     * raises it, and the error handler lowers it again for pages above 1.
     */
    private var curPage: Int = 1
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds every request subscription so that onDestroy can dispose them together.
     */
    private val disposables = CompositeDisposable()

    override fun getLayout(): Int = R.layout.activity_my_charge_record

    override fun isRegisterEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(accountInfo: AccountInfoHolder) {
    }

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, MyChargeRecordActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        initView()
    }

    override fun onDestroy() {
        // Disposing the pending requests stops late responses from touching the adapter after the
        // screen is gone.
        disposables.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 26: result of the media picker
        if (requestCode == 26 && resultCode == Activity.RESULT_OK && data != null) {
            val result = Matisse.obtainResult(data)
            if (result != null){
                result.forEachIndexed { index, item ->
                    PathUtils.getPath(this, item.contentUri)
                }
            }
        }
    }

    private fun initView() {
        val tvTitleMiddle: TextView = findViewById(R.id.tv_title_middle)
        val tvTitleLeft: TextView = findViewById(R.id.tv_title_middle)
        tvTitleLeft.text = "充值的钻石记录"
        val ivTitleLeft: ImageView = findViewById(R.id.iv_title_left)
        ivTitleLeft.setOnClickListener {
            finish()
        }
        val tvTitleRight: TextView = findViewById(R.id.tv_title_right)
        tvTitleRight.visibility = View.GONE

        initStatusBar()
        setupRecyclerView()
        refresh()
    }

    private fun initStatusBar() {
        AccountManager.getAccount()
    }

    private fun setupRecyclerView() {
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        rv_send.layoutManager = layoutManager
        adapter = MyChargeRecordAdapter(R.layout.item_my_charge_record)
        // The empty layout appears whenever the adapter holds no rows, for example after an empty
        // first page.
        adapter?.setEmptyView(R.layout.layout_nothing, rv_send)

        val btnPublish: TextView? = adapter?.emptyView?.findViewById(R.id.tv_publish)//发布
        btnPublish?.visibility = View.GONE

        rv_send.adapter = adapter

        adapter?.setOnItemChildClickListener(ItemChildClickListener)
        // Load more stays off until a first page arrives with a full PAGE_ROW rows.
        adapter?.setEnableLoadMore(false)
        // The next page is requested once scrolling comes within PAGE_ROW - 4 items of the end of
        // the list.
        adapter?.setPreLoadNumber(PAGE_ROW - 4)
        adapter?.setOnLoadMoreListener({
            // The page counter advances before the request; a failed request moves it back, but
            // a non-200 code does not.
            curPage++
            loadPage(curPage)
        }, rv_send)
    }

    private fun refresh() {
        curPage = 1
        loadPage(curPage)
    }

    /**
     * The parameter shadows the field, so the request body uses the parameter while the first-page
     * check below reads this.curPage.
     */
    private fun loadPage(curPage: Int) {
        val params = JsonObject()
        params.addProperty("curPage", curPage)
        params.addProperty("pageSize", PAGE_ROW)
        if (!userName.isNullOrEmpty()) {
            params.addProperty("userName", userName)
        }
        val url = ApiEndpoints.url("purchase/recharge-list")
        disposables.add(dataManager.post(url, params)
            .subscribe(Consumer<JsonObject> { responseParams ->
                try {
                    val model = JsonUtils.parseBaseModelList(responseParams, RechargeListModel::class.java)
                    // A non-200 code returns silently, so neither the data nor the load-more state
                    // changes.
                    if (model?.code != 200) return@Consumer
                    val resultList = model?.result as List<RechargeListModel>?
                    if (this.curPage == 1) {
                        if ((resultList?.size ?: 0) > 0) {
                            adapter?.setNewData(resultList)
                            // With a page size of 20, a first page of 15 rows turns load more off,
                            // and a page of 20 turns it on.
                            if ((resultList?.size ?: 0) < PAGE_ROW) {
                                adapter?.setEnableLoadMore(false)
                            } else {
                                adapter?.setEnableLoadMore(true)
                            }
                        } else {
                            // An empty first page leaves the adapter without rows, so the empty
                            // view shows.
                            adapter?.setEnableLoadMore(false)
                        }
                    } else {
                        if ((resultList?.size ?: 0) > 0) {
                            // Later pages are appended to the rows already shown rather than
                            // replacing them.
                            adapter?.addData(resultList!!)
                            adapter?.loadMoreComplete()
                            if ((resultList?.size ?: 0) < PAGE_ROW) {
                                adapter?.setEnableLoadMore(false)
                            } else {
                                adapter?.setEnableLoadMore(true)
                            }
                        } else {
                            // An empty later page ends paging, and true hides the end-of-list
                            // footer.
                            adapter?.loadMoreEnd(true)
                        }
                    }
                } catch (e: Exception) {
                    // Parsing errors are only printed, and the list stays as it was.
                    e.printStackTrace()
                }
            }, Consumer<Throwable> {
                // After a failed later page the counter goes back, so the next scroll asks for the
                // same page again, and the adapter shows its retry state; a failed first page
                // changes nothing.
                if (this.curPage > 1) {
                    this.curPage--
                    adapter?.loadMoreFail()
                }
            }))
    }

    /**
     * A single stateless listener object that is shared by every adapter it is set on.
     */
    private object ItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
            view: View?,
            position: Int
        ) {
            view!!.id
        }
    }

}
