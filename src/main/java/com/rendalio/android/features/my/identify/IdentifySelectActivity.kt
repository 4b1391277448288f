/*
 * Lets the user pick between a company and a personal verification and shows the state of each.
 * onCreate injects dataManager, wires the click handlers in initView, then calls loadSummary.
 * loadSummary posts to the summary endpoint and, on a code-200 response with a result, stores it
 * in identifyModel and redraws through updateStatusViews. The card clicks read identifyModel, so
 * taps do nothing until a load succeeds. An activity result with request code 1000 and RESULT_OK
 * triggers the same reload.
 */
package com.rendalio.android.features.my.identify

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.chat.contact.AccountManager
import app.helper.JsonUtils
import app.holder.AccountInfoHolder
import app.net.factory.DataManager
import com.blankj.utilcode.util.ToastUtils

import com.google.gson.JsonObject
import app.api.ApiEndpoints
import com.rendalio.android.R.id
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.account.UserIdentifyModel
import com.rendalio.android.pro.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import javax.inject.Inject

/**
 * 认证类型选择
 */

class IdentifySelectActivity : BaseActivity() {

    /**
     * Latest summary from loadSummary; it stays null until a response with code 200 and a non-null
     * result arrives, and both the card clicks and updateStatusViews branch on it.
     */
    var identifyModel: UserIdentifyModel? = null
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Named companion called as IdentifySelectActivity.start(context); it passes no extras, since
     * the screen's data comes from the network.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, IdentifySelectActivity::class.java))
        }
    }
    override fun getLayout(): Int {
        return R.layout.activity_user_identify
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(data: AccountInfoHolder) {
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        findViewById<TextView>(id.tv_title_middle).text = "添加认证"
        findViewById<TextView>(id.tv_title_right).text = "认证福利"
        findViewById<ImageView>(id.iv_title_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(id.tv_title_right).setOnClickListener {
        }
        // A companyStatus of 0 only shows a toast; any other value, including -1, 1 and 2, opens
        // IdentifyCompanyActivity with the current model. While identifyModel is null the tap does
        // nothing.
        findViewById<LinearLayout>(id.card_company).setOnClickListener {
            identifyModel?.let {
                when (it.companyStatus) {
                    0 -> {
                        ToastUtils.showShort("商家认证中，请耐心等待")
                    }
                    else -> {
                        IdentifyCompanyActivity.start(this@IdentifySelectActivity, it)
                    }
                }
            }
        }
        // Same rule as the company card, keyed on personStatus and opening IdentifySingleActivity.
        findViewById<LinearLayout>(id.card_single).setOnClickListener {
            identifyModel?.let {
                when (it.personStatus) {
                    0 -> {
                        ToastUtils.showShort("个人认证中，请耐心等待")
                    }
                    else -> {
                        IdentifySingleActivity.start(this@IdentifySelectActivity, it)
                    }
                }
            }
        }
        // The right title label gets text and a click listener above but is then hidden, so it
        // never shows on this screen.
        findViewById<TextView>(id.tv_title_right).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before loadSummary, which reads the lateinit dataManager; calling it
        // first would throw UninitializedPropertyAccessException.
        activityComponent().inject(this)
        initView()
        loadSummary()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the summary so the cards reflect a submission made in the opened screen.
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            loadSummary()
        }
    }

    /**
     * 获取用户认证信息
     */
    fun loadSummary() {
        val params = JsonObject()
        // The request body is an empty JSON object, so the call carries no parameters of its own.
        dataManager.post(ApiEndpoints.url("userCertification/summary"), params)
            .subscribe({ s ->
                try {
                    val responseModel = JsonUtils.parseBaseModel(
                            s,
                            UserIdentifyModel::class.java
                    )
                    // Both checks must pass; a non-200 code or a missing result leaves
                    // identifyModel and the views unchanged.
                    if (responseModel.result != null && responseModel?.code == 200) {
                        identifyModel = responseModel.result
                        updateStatusViews()
                    }
                } catch (e: Exception) {
                    // Parse or view errors are only printed, leaving the screen in its previous
                    // state.
                    e.printStackTrace()
                }
            }, {  })
    }

    private fun updateStatusViews() {
        AccountManager.getAccount()
        // Resets to the default layout first: both cards shown and card_null hidden, so a redraw
        // after a reload never keeps visibility left by an earlier status.
        findViewById<LinearLayout>(id.card_company).visibility = View.VISIBLE
        findViewById<LinearLayout>(id.card_single).visibility = View.VISIBLE
        findViewById<CardView>(id.card_null).visibility = View.GONE

        // 隐藏商家认证的所有状态
        findViewById<TextView>(id.tv_company_status).visibility = View.GONE
        findViewById<TextView>(id.tv_company_recycle).visibility = View.GONE
        findViewById<TextView>(id.tv_company_submit).visibility = View.GONE
        findViewById<LinearLayout>(id.ll_company_yes).visibility = View.GONE
        // 隐藏个人认证的所有状态
        findViewById<TextView>(id.tv_single_status).visibility = View.GONE
        findViewById<TextView>(id.tv_single_recycle).visibility = View.GONE
        findViewById<TextView>(id.tv_single_submit).visibility = View.GONE
        findViewById<LinearLayout>(id.ll_single_yes).visibility = View.GONE
        
        // For companyStatus 0 or 1 the personal card is hidden and card_null shown; -1 and 2 only
        // reveal their own label. Example: companyStatus 2 with personStatus 1 shows
        // tv_company_recycle and ll_single_yes, hides card_company and shows card_null. Any other
        // value, or null, leaves every company label hidden.
        when (identifyModel?.companyStatus) {
            -1 -> {
                findViewById<TextView>(id.tv_company_status).visibility = View.VISIBLE
            }
            0 -> {
                // 在审核中
                findViewById<TextView>(id.tv_company_submit).visibility = View.VISIBLE
                findViewById<LinearLayout>(id.card_single).visibility = View.GONE
                findViewById<CardView>(id.card_null).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<LinearLayout>(id.ll_company_yes).visibility = View.VISIBLE
                findViewById<LinearLayout>(id.card_single).visibility = View.GONE
                findViewById<CardView>(id.card_null).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(id.tv_company_recycle).visibility = View.VISIBLE
            }
        }
        
        // Mirrors the company block; because it runs second, a personStatus of 0 or 1 hides
        // card_company whatever the company branch did, and if both statuses are 0 or 1 both cards
        // end up hidden.
        when (identifyModel?.personStatus) {
            -1 -> {
                findViewById<TextView>(id.tv_single_status).visibility = View.VISIBLE
            }
            0 -> {
                // 在审核中
                findViewById<TextView>(id.tv_single_submit).visibility = View.VISIBLE
                findViewById<LinearLayout>(id.card_company).visibility = View.GONE
                findViewById<CardView>(id.card_null).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<LinearLayout>(id.ll_single_yes).visibility = View.VISIBLE
                findViewById<LinearLayout>(id.card_company).visibility = View.GONE
                findViewById<CardView>(id.card_null).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(id.tv_single_recycle).visibility = View.VISIBLE
            }
        }
    }
}
