/*
 * Shows the recharge options in a vertical list. On creation the activity first injects its
 * dependencies, then builds the title bar and the list adapter, and then posts an empty JSON body
 * to invest/list. A successful reply is parsed into PayInvestModel items that replace the
 * adapter's data. A failed request only shows a short toast. Tapping a row does nothing.
 */
package com.rendalio.android.features.pay

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.pay.PayInvestModel
import com.rendalio.android.pro.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_pay.*

class CommActivity : BaseActivity() {
    // Set by inject in onCreate; reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var dataManager: DataManager
    var adapter: PayAdapter? = null
    var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before loadInvestList, which reads dataManager.
        activityComponent().inject(this)
        this.context = this
        // Creates the adapter before the request starts, so a reply never meets a null adapter and
        // is never dropped by the ?. call.
        initUI()
        loadInvestList()
    }

    fun loadInvestList() {
        dataManager.post(ApiEndpoints.url("invest/list"), JsonObject()).subscribe(
            ResponseConsumer(),
            ErrorConsumer()
        )
    }

    override fun getLayout(): Int {
        return R.layout.activity_pay
    }

    fun initUI() {
        iv_title_left.setOnClickListener {
            finish()
        }
        tv_title_middle.text = "花币充值"

        adapter = PayAdapter(R.layout.item_pay)
        adapter?.setOnItemClickListener(ItemClickListener)
        rv_pay.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_pay.adapter = adapter
    }

    private inner class ErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            Toast.makeText(this@CommActivity, "加载失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }

    private inner class ResponseConsumer : Consumer<JsonObject> {
        @Throws(Exception::class)
        override fun accept(response: JsonObject) {
            // Replaces the whole list with the parsed result, so reloading never appends
            // duplicates.
            adapter?.setNewData(JsonUtils.parseBaseModelList(response, PayInvestModel::class.java).result)
        }
    }

    private object ItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        }
    }

    companion object
}
