/*
 * Shows a list of invest entries loaded from the server. onCreate injects dependencies, builds the
 * title bar and list, then sends one POST request whose parsed result replaces the adapter's data.
 * The Disposable from that request is kept so onDestroy can cancel it.
 */
package com.rendalio.android.features.friend

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.pay.PayInvestModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SearchResultActivity : BaseActivity() {
    private var adapter: SearchResultsAdapter? = null

    private var context: Context? = null

    private var disposable: Disposable? = null

    @Inject
    lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first: dataManager is lateinit and loadInvestList reads it, which
        // would throw if it were still unset.
        activityComponent().inject(this)
        this.context = this

        // initUI runs before loadInvestList so the adapter exists when the response arrives;
        // otherwise adapter?.setNewData would silently drop the result.
        initUI()

        loadInvestList()
    }

    private fun loadInvestList() {
        val params = JsonObject()
        val url = ApiEndpoints.url("invest/list")
        // Sends an empty JSON object as the body; on success the parsed list replaces whatever the
        // adapter held, and on failure only a toast is shown with no retry.
        disposable = dataManager.post(url, params)
                .subscribe(
                        Consumer<JsonObject> {
                            adapter?.setNewData(JsonUtils.parseBaseModelList(it, PayInvestModel::class.java).result)
                        },

                        Consumer<Throwable> {
                            showToast("加载失败，请重试")
                        }
                )
    }

    override fun onDestroy() {
        // Disposing stops the pending request's callbacks from reaching this activity after it is
        // destroyed.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun getLayout(): Int = com.rendalio.android.pro.R.layout.activity_search_result

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            finish()
        }

        val titleView = findViewById<TextView>(R.id.tv_title_middle)
        titleView.text = "搜索结果"

        adapter = SearchResultsAdapter(com.rendalio.android.pro.R.layout.item_pay)
        adapter?.setOnItemClickListener { adapter, view, position ->

        }

        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
    }

}
