/*
 * Shows a screen where the user buys a gift for another user and attaches a greeting, then sends a
 * friend request once the gift purchase succeeds. The screen is only fully built when a gift
 * arrives in the intent. The user's balance comes from a config request that runs on create and on
 * each resume. The submit button checks that balance against count times unit price. Only after
 * the server returns an updated account is the account saved locally and the friend request sent
 * with the greeting text.
 */
package com.rendalio.android.features.friend

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.gson.JsonObject
import com.blankj.utilcode.util.KeyboardUtils
import app.util.ToastUtils
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.helper.JsonUtils
import app.dialog2.TwoButtonDialog
import com.gyf.barlibrary.ImmersionBar
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.GiftModel
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.pay.PayActivity
import com.rendalio.android.pro.R
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_friend.*

class AddFriendActivity : BaseActivity() {

    // Recipient's user name; the submit handler and the `!!` in sendGift's success callback both
    // depend on it.
    private var userName: String? = null
    //礼物
    private var giftModel: GiftModel? = null
    // Unit price of the gift converted to Int, 0 when the gift or its price is absent, so totals
    // become 0.
    private var giftPrice: Int = 0
    // Stays null until the first config response parses; checkTicketAmount treats null as
    // insufficient balance.
    private var moneyConfig: UserMoneyConfigModel? = null

    @Inject
    lateinit var dataManager: DataManager

    companion object {

        /**
         * Only launch path that supplies a gift, so only this one reaches initView and
         * loadMoneyConfig.
         */
        fun startWithGift(context: Context, userName: String, giftModel: GiftModel) {
            val intent = Intent(context, AddFriendActivity::class.java)
            intent.putExtra("userName", userName)
            intent.putExtra("giftModel", giftModel)
            context.startActivity(intent)
        }

        /**
         * Launches without a gift extra, so onCreate returns before any view setup or config load.
         */
        fun start(context: Context, userName: String) {
            val intent = Intent(context, AddFriendActivity::class.java)
            intent.putExtra("userName", userName)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_add_friend
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)

        userName = intent.getStringExtra("userName")
        // Without a gift nothing below runs: no listeners are wired and no price is set.
        if (intent.getSerializableExtra("giftModel") == null) {
            return
        }
        giftModel = (intent.getSerializableExtra("giftModel") as GiftModel)
        giftPrice = giftModel?.price?.toInt() ?: 0

        initView()
        loadMoneyConfig()
    }

    override fun onResume() {
        super.onResume()
        // Refetching here refreshes the balance when the user comes back, for example from
        // PayActivity opened by the recharge dialog.
        loadMoneyConfig()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        tv_title_middle.text = "好友申请验证"
        iv_title_left.setOnClickListener {
            finish()
        }
        tv_title_right.visibility = View.GONE

        ll_sub.setOnClickListener {
            if (userName != null) {
                // The balance check runs before any network call; on failure the recharge dialog
                // is shown and no gift is sent.
                if (checkTicketAmount(calcTotalMoney(), "请充值后在进行赠送礼物")) {
                    sendGift()
                }
            }
        }

        // The text is set before the watcher is added, so this prefill does not trigger the
        // enable/disable logic below.
        et_content.setText("我是${AccountManager.getAccount()?.nickname},很高兴遇见你…")

        KeyboardUtils.showSoftInput(et_content)
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty greeting disables submission; any text re-enables it.
                if (s == null || s.isEmpty()) {
                    ll_sub.setBackgroundResource(R.drawable.bg_gray_100)
                    ll_sub.isEnabled = false
                } else {
                    ll_sub.setBackgroundResource(R.drawable.bg_yellow_100)
                    ll_sub.isEnabled = true
                }
            }
        })

        tv_min.setOnClickListener {
            // Decrement stays at 1 or above; an empty field counts as 1, so it stays 1.
            if (getBuyCount() <= 1) {
                et_num.setText("1")
            } else {
                et_num.setText("${getBuyCount() - 1}")
            }
            tv_money.text = "${calcTotalMoney()}"
        }

        tv_add.setOnClickListener {
            // Increment is capped at 999; typing in the field itself is not clamped.
            if (getBuyCount() >= 999) {
                et_num.setText("999")
            } else {
                et_num.setText("${getBuyCount() + 1}")
            }
            tv_money.text = "${calcTotalMoney()}"
        }

        et_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, including setText from the +/- buttons, so the total
                // always follows the field.
                tv_money.text = "${calcTotalMoney()}"
            }
        })

        tv_money.text = "${calcTotalMoney()}"
    }


    private fun loadMoneyConfig() {
        if (dataManager != null) {
            // Parse failures are only printed and network errors are ignored, leaving moneyConfig
            // at its previous value.
            dataManager.get(ApiEndpoints.url("user/config"))?.subscribe(Consumer<JsonObject> {
                try {
                    moneyConfig = JsonUtils.parseBaseModel(it, UserMoneyConfigModel::class.java).result
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Consumer<Throwable> { })
        }
    }

    /**
     * 获取购买数量
     */
    private fun getBuyCount(): Int {
        val str = et_num.text.toString()
        // An empty field counts as one gift, matching the lower bound the minus button enforces.
        if (str.isEmpty()) {
            return 1
        }
        return str.toInt()
    }

    /**
     * 计算价格
     */
    private fun calcTotalMoney(): Int {
        // Example: count 3 at price 20 gives 60, shown in tv_money and compared to ticketAmount.
        return getBuyCount() * giftPrice
    }

    private fun sendGift() {
        val params = JsonObject()
        params.addProperty("giftId", giftModel?.id)
        params.addProperty("count", getBuyCount())
        params.addProperty("userName", userName)
        // The gift carries no message; the greeting travels only in the friend request sent after
        // success.
        params.addProperty("message", "")
        if (dataManager != null) {
            dataManager.post(ApiEndpoints.url("gift/send"), params)?.subscribe(Consumer<JsonObject> {
                val result = JsonUtils.parseBaseModel(it, AccountModel::class.java)
                // The friend request is sent only after the gift succeeds and returns an account,
                // which replaces the stored one.
                if (result?.result != null) {
                    AccountManager.saveAccount(result.result)
                    ContactActions.sendFriendRequest(this@AddFriendActivity, userName!!, et_content.text.toString())
                } else {
                    ToastUtils.instance.showShort("送礼失败了！")
                }
            }, Consumer<Throwable> {
                ToastUtils.instance.showShort("送礼失败了！")
            })
        }
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .navigationBarColor(R.color.c_1d1a1a)
        mImmersionBar?.init()
    }

    /**
     * 信息提示
     * @param tips
     */
    fun checkTicketAmount(needNum: Int, tips: String): Boolean {
        // Passes only when a balance is known and covers the need, for example 60 needed against
        // 100 held.
        if (moneyConfig?.ticketAmount != null && moneyConfig?.ticketAmount!! >= needNum) {
            return true
        }

        val dialog = TwoButtonDialog(this)
        dialog.setMessageWithButton("余额不足", tips, "充值") {
            dialog.dismiss()
            PayActivity.start(this)
        }
        dialog.show()
        return false
    }

}
