/*
 * Lets the user set a new password twice and submits it to the server, in either a forgot-password
 * or a reset-password flow chosen by the launching screen. A caller starts it through start(),
 * which packs the account string and an optional verification code into the intent; onCreate reads
 * them back and sets the title from captchaType. Every text change in either password field runs
 * updateClearButton, which re-checks the submit button and shows or hides that field's clear icon.
 * Tapping submit in types 2 or 4 validates the password, posts it, and finishes with RESULT_OK on
 * a 200 reply.
 */
package com.rendalio.android.features.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.JsonObject
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.helper.MoneyFormatter

import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import app.net.factory.DataManager

import io.reactivex.functions.Consumer

import javax.inject.Inject

class SetPwdActivity: BaseActivity() {
    companion object {
        /**
         * Launches nothing when emil is null or empty. The verification code extra is added only
         * when non-empty. The caller gets the outcome in onActivityResult under requestCode.
         */
        fun start(context: Activity, captchaType: Int, emil: String?, verificationCode: String?, requestCode: Int) {
            if (TextUtils.isEmpty(emil)) return
            val i = Intent(context, SetPwdActivity::class.java)
            i.putExtra("extra_captcha_type", captchaType)
            i.putExtra("extra_emil", emil)
            if (!TextUtils.isEmpty(verificationCode)) {
                i.putExtra("extra_verification_Code", verificationCode)
            }
            context.startActivityForResult(i, requestCode)
        }
    }

    /**
     *  页面类型：2 忘记密码，4 重置密码
     */
    private var captchaType = 1
    /**
     * Stays null if the intent has no "extra_emil". It is sent unchanged as the "mobile" field of
     * the request.
     */
    private var emil: String? = null

    /**
     * Stays null when start() dropped an empty code. It is then posted as the smsCode value.
     */
    private var verificationCode: String? = null
    /**
     * Filled by the inject call in onCreate, which has to run before submitPassword can use it.
     */
    @Inject lateinit var dataManager: DataManager

    override fun getLayout() = com.rendalio.android.pro.R.layout.activity_pwd_set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.rendalio.android.pro.R.layout.activity_pwd_set)
        activityComponent().inject(this)
        // A missing extra gives 3. Types 1 and 3 keep the layout's title, and their submit button
        // does nothing.
        captchaType = intent.getIntExtra("extra_captcha_type", 3)
        if (intent.hasExtra("extra_emil")) {
            this.emil = intent.getStringExtra("extra_emil")
        }
        if (intent.hasExtra("extra_verification_Code")){
            this.verificationCode = intent.getStringExtra("extra_verification_Code")
        }
        initUI()
        when(captchaType) {
            1 -> {
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title_middle).text = "忘记密码"
            }
            3 -> {
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title_middle).text = "重置密码"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Recomputes the submit button first, so the button reflects both fields whichever field
     * changed. Then it shows the clear icon only for non-empty text.
     */
    fun updateClearButton(c: String?, iv_clear: ImageView) {
        updateRegisterButton()
        if (c != null && c.isNotEmpty()) {
            iv_clear.visibility = View.VISIBLE
        } else {
            iv_clear.visibility = View.GONE
        }
    }

    /**
     * 更新注册按钮的状态
     */
    private fun updateRegisterButton() {
        val pwd1 = findViewById<EditText>(R.id.et_pwd).text.toString()
        val pwd2 = findViewById<EditText>(R.id.et_pwd2).text.toString()
        // Both entries need at least 6 characters and must match. For example, "abc123"/"abc123"
        // enables the button, while "abc12"/"abc12" or "abc123"/"abc124" leaves it disabled.
        findViewById<TextView>(R.id.tv_register).isEnabled = (pwd1 != null && pwd1.length >= 6)
                           && (pwd2 != null && pwd2.length >= 6)
                           && (pwd1 == pwd2)
    }

    /**
     * Only this path sets RESULT_OK. Back or the title arrow finish with the default result.
     */
    private fun returnSuccess() {
        setResult(Activity.RESULT_OK)
        closeScreen()
    }

    private fun closeScreen() {
        finish()
    }

    /**
     * 初始化界面
     */
    private fun initUI(){
        // 返回
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener{
            finish()
        }

        val iv_clear_pwd = findViewById<ImageView>(R.id.iv_clear_pwd)
        // Hidden until the field holds text; the watcher below then keeps it in step.
        iv_clear_pwd.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_clear_pwd).setOnClickListener {
            findViewById<EditText>(R.id.et_pwd).setText("")
            updateClearButton(findViewById<EditText>(R.id.et_pwd).text.toString(), iv_clear_pwd)
        }

        findViewById<EditText>(R.id.et_pwd).setOnClickListener {
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_pwd))
            updateClearButton(findViewById<EditText>(R.id.et_pwd).text.toString(), iv_clear_pwd)
        }
        // Both onTextChanged and afterTextChanged refresh the state. Each edit therefore evaluates
        // the same text twice, with the same result.
        findViewById<EditText>(R.id.et_pwd).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateClearButton(s.toString(), iv_clear_pwd)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateClearButton(s.toString(), iv_clear_pwd)
            }
        })

        // Checked shows the password as plain text; unchecked masks it again.
        findViewById<ToggleButton>(R.id.tb_pwd).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<EditText>(R.id.et_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                findViewById<EditText>(R.id.et_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        // The confirmation field mirrors the first field's wiring. Its icon only tracks its own
        // text, but the button check reads both fields.
        val iv_clear_pwd2 = findViewById<ImageView>(R.id.iv_clear_pwd2)
        iv_clear_pwd2.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_clear_pwd2).setOnClickListener {
            findViewById<EditText>(R.id.et_pwd2).setText("")
            updateClearButton(findViewById<EditText>(R.id.et_pwd2).text.toString(), iv_clear_pwd2)
        }

        findViewById<EditText>(R.id.et_pwd2).setOnClickListener {
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_pwd2))
            updateClearButton(findViewById<EditText>(R.id.et_pwd2).text.toString(), iv_clear_pwd2)
        }
        findViewById<EditText>(R.id.et_pwd2).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateClearButton(s.toString(), iv_clear_pwd2)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateClearButton(s.toString(), iv_clear_pwd2)
            }
        })
        findViewById<ToggleButton>(R.id.tb_pwd2).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<EditText>(R.id.et_pwd2).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                findViewById<EditText>(R.id.et_pwd2).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        // Only types 2 and 4 submit; both use the same request.
        findViewById<TextView>(R.id.tv_register).setOnClickListener{
            when(captchaType) {
                1 -> {
                }
                2 -> {
                    submitPassword()
                }
                3 -> {
                }
                4 -> {
                    submitPassword()
                }
            }
        }
    }

    /**
     * Sends only the first field, since the enabled button already guarantees the two match. The
     * progress indicator is shown before the call and hidden in both callbacks.
     */
    private fun submitPassword() {
        val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
        if (!isPasswordValid()) {
            return
        }
        showProgress(true)
        val params = JsonObject()
        params.addProperty("mobile", emil)
        params.addProperty("password", pwd)
        params.addProperty("smsCode", verificationCode)
        // The first Consumer handles a reply and the second handles an error. In either case the
        // progress indicator is hidden before anything else.
        dataManager.post(ApiEndpoints.url("login/mdy-pwd"), params).subscribe(Consumer {
            showProgress(false)
            val result = JsonUtils.fromJsonObject(it, BaseModel::class.java)
            // A null or non-200 code leaves the screen open with no message, so the user can
            // retry.
            if (result.code != null && result.code == 200) {
                returnSuccess()
            }
        },
        Consumer {
            showProgress(false)
        })
    }

    /**
     * Checks only the first field, and only through MoneyFormatter.isValid. A false result makes
     * submitPassword return before any progress or request.
     */
    private fun isPasswordValid(): Boolean {
        val pwd1 = findViewById<EditText>(R.id.et_pwd).text.toString()
        if (!MoneyFormatter.isValid(pwd1)) {
            return false
        }
        return true
    }

}
