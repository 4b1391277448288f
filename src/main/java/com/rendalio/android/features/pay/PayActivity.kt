/*
 * Recharge screen that lists options in a three-column grid, shows the user's balance and starts a
 * WeChat app payment. A grid tap stores a position in PayAdapter. The confirm button turns that
 * position into selectedInvest, requires the agreement checkbox, and posts the option id to
 * pay/wechat/app/prepare. The parsed reply fills a PayReq that the WeChat SDK hands to the WeChat
 * app. The balance is reloaded on every onResume. dataManager must be injected before any of the
 * load methods run.
 */
package com.rendalio.android.features.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ApiEndpoints
import app.chat.contact.ContactActions
import app.net.factory.DataManager
import app.helper.JsonUtils
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mm.opensdk.modelpay.PayReq
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.pay.PayInvestModel
import com.rendalio.android.data.model.pay.PayWechatInfoModel
import com.rendalio.android.features.WebViewActivity
import com.rendalio.android.pro.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_pay.*

class PayActivity : BaseActivity() {
    // Injected in onCreate, which always runs before onResume calls loadUserConfig.
    lateinit var dataManager: DataManager
    private var adapter: PayAdapter? = null
    // Written only by the confirm button handler and read by requestWechatPay, so it holds the
    // option chosen at the last confirm tap.
    var selectedInvest: PayInvestModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        initUI()
        loadInvestList()
    }

    // Called from onResume, so the balance is fetched again each time the screen comes back to the
    // front, including after another app or activity closes.
    fun loadUserConfig() {
        dataManager.get(ApiEndpoints.url("user/config")).subscribe(
            Consumer<JsonObject> { response ->
                try {
                    val userModel = JsonUtils.parseBaseModel(response, UserMoneyConfigModel::class.java)
                    // If result or ticketAmount is null, the balance field is left empty.
                    tv_money.text = userModel.result?.ticketAmount?.toString() ?: ""
                } catch (exception: Exception) {
                    // A reply that fails to parse leaves the previous balance text on screen.
                    exception.printStackTrace()
                }
            },
            ErrorConsumer
        )
    }

    fun loadInvestList() {
        dataManager.post(ApiEndpoints.url("invest/list"), JsonObject()).subscribe(
            Consumer<JsonObject> { response ->
                val baseListModel = JsonUtils.parseBaseModelList(response, PayInvestModel::class.java)
                val result = baseListModel.result
                adapter?.setNewData(result)
            },
            ListErrorConsumer()
        )
    }

    fun initUI() {
        iv_title_left.setOnClickListener {
            finish()
        }

        checkbox.setOnClickListener(NoopClickListener)

        tv_title_middle.text = "充值"

        tv_title_right.text = "联系客服"
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setOnClickListener {
            ContactActions.openSingleChat(this)
        }

        adapter = PayAdapter(R.layout.item_pay_new)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // The parameter is named baseQuickAdapter, so this local takes the activity's
                // adapter property; setSelectedPosition then redraws the grid to move the
                // highlight.
                val adapter = adapter
                adapter?.setSelectedPosition(i)
            }
        })
        // Three options per row.
        val layoutManager = GridLayoutManager(this, 3)
        rv_pay.layoutManager = layoutManager
        rv_pay.adapter = adapter

        //跳转到用户协议的网页
        tv_xieyi.setOnClickListener {
            WebViewActivity.start(
                this,
                "用户充值协议",
                "https://service.example/recharge_privacy.html"
            )
        }

        tv_define.setOnClickListener(View.OnClickListener {
            // Read again on every tap, so the latest grid selection is used; it is null while no
            // cell has been chosen.
            selectedInvest = adapter?.selectedInvest
            // The selection is checked before the agreement, so with neither set the user sees
            // only the selection message.
            if (selectedInvest == null) {
                showToast("请先选择充值项目")
                return@OnClickListener
            }
            if (!checkbox.isChecked) {
                showToast("请先勾选充值协议")
                return@OnClickListener
            }
            requestWechatPay();
        })
    }

    fun requestWechatPay() {
        val id = selectedInvest?.id;
        val requestParams = JsonObject()
        requestParams.addProperty("id", id)
        // The reply is expected to carry the prepay fields for PayReq. A network failure shows a
        // toast and starts no payment.
        dataManager.post(ApiEndpoints.url("pay/wechat/app/prepare"), requestParams)
            .subscribe(
                Consumer<JsonObject> { result ->
                    val info = JsonUtils.fromJsonObject(
                        result,
                        PayWechatInfoModel::class.java
                    )
                    sendWechatPayRequest(info)
                }, Consumer<Throwable> { showToast("支付请求失败，请稍后重试") }
            )
    }


    override fun getLayout(): Int {
        return R.layout.activity_pay
    }


    companion object {

        fun start(context: Context) {
            val intent = Intent(context, PayActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun sendWechatPayRequest(info: PayWechatInfoModel) {
        // Creates and registers the API object again on every payment attempt.
        val api = WXAPIFactory.createWXAPI(this, null)
        api.registerApp("YOUR_WECHAT_APP_ID")
        try {
            // Sends the request only when WeChat is installed and its supported API level is at
            // least the SDK's payment level; otherwise it shows a toast.
            if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                val request = PayReq()
                request.appId = info.appid
                request.partnerId = info.partnerid
                request.prepayId = info.prepayid
                request.packageValue = info.packageX
                request.nonceStr = info.noncestr
                request.timeStamp = info.timestamp
                // extData carries the partner id back in the pay answer.
                request.extData = info.partnerid
                // Passes the request to the WeChat app. This method does not wait for the payment
                // outcome.
                api.sendReq(request)
            } else {
                showToast(getString(R.string.wechat_client_inavailable))
            }
        } catch (throwable: Throwable) {
            // Any SDK failure is only printed; the user sees no message.
            throwable.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after the first onCreate and again on every return to the screen.
        loadUserConfig()
    }

    // A failed balance request changes nothing on screen.
    private object ErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }
    }

    private object NoopClickListener : View.OnClickListener {
        override fun onClick(view: View) {

        }
    }

    // An inner class, so it can call this activity's showToast. A failed option list is reported,
    // unlike a failed balance request.
    private inner class ListErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            showToast("加载失败，请重试")
        }
    }
}
