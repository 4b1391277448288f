package com.rendalio.android.features.pay

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.pro.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_pay.*

class CommActivity : BaseActivity() {
    lateinit var dataManager: DataManager
    var adapter: PayAdapter? = null
    var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before loadInvestList, because dataManager is lateinit and reading it
        // earlier throws.
        activityComponent().inject(this)
        this.context = this
        initUI()
        loadInvestList()
    }

    fun loadInvestList() {
        // Results go to ResponseConsumer, which is an object and so cannot reach this activity's
        // views or adapter.
        dataManager.post(ApiEndpoints.url("invest/list"), JsonObject()).subscribe(
            ResponseConsumer,
            ErrorConsumer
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
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    // These private objects are singletons shared by every CommActivity instance. They hold no
    // reference to the activity, so they cannot update the UI.
    private object ErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }
    }

    private object ResponseConsumer : Consumer<JsonObject> {
        @Throws(Exception::class)
        override fun accept(response: JsonObject) {
            val model = JsonUtils.fromJsonObject(response, BaseModel::class.java)
        }
    }

    private object ItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        }
    }

    companion object
}
