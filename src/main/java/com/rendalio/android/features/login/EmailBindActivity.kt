/*
 * Collects an email address, checks its format and requests a verification code, then passes the
 * address on to EmailCodeActivity. Launcher starts it for a result with a captchaType extra.
 * onCreate reads that type and, in initUI, wires the input field, clear button, submit button and
 * keyboard callback. It then sets the heading and hint texts by type. Each text change runs
 * updateInputState, which toggles the clear icon and hint and re-checks whether submit is enabled.
 */
package com.rendalio.android.features.login

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.pro.R
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.helper.MoneyFormatter
import app.helper.SoftKeyBoardListener
import app.net.factory.DataManager
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_email_bind.*

class EmailBindActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    // The field default of 1 is overwritten in onCreate by the extra, which falls back to 3 when
    // absent.
    private var captchaType = 1

    companion object Launcher {
        fun start(context: Activity, captchaType: Int, requestCode: Int) {

            val intent = Intent(context, EmailBindActivity::class.java)
            intent.putExtra("extra_captcha_type", captchaType)
            // Started for a result, so what this screen returns reaches the caller's
            // onActivityResult under requestCode.
            context.startActivityForResult(intent, requestCode)
        }
    }

    // Enables submit once the field holds 3 or more characters; for example "a@b" enables it and
    // "ab" does not. The email format itself is only checked on submit.
    private fun updateRegisterState() {
        val account = et_email.text.toString()
        tv_register.setEnabled(account != null && account.length >= 3)
    }

    private fun sendVerifyCode() {
        val mobile = et_email.text.toString()
        // An invalid address shows the red error hint and sends no request.
        if (!validateEmail()) {
            return
        }
        showProgress(true)
        val params = JsonObject()
        params.addProperty("mobile", mobile)
        dataManager.post(ApiEndpoints.url("login/send-verify"), params).subscribe(Consumer {
            showProgress(false)
            val json = JsonUtils.fromJsonObject(it, BaseModel::class.java)
            // Only reply code 200 moves on; any other code, or a network error, just hides the
            // progress with no message shown.
            if (json.code == 200) {
                // EmailCodeActivity is opened for result with request code 200 and null as its
                // fourth argument.
                EmailCodeActivity.start(this, captchaType, et_email.text.toString(), null, 200)
            }
        }, Consumer {
            showProgress(false)
        })
    }

    private fun validateEmail(): Boolean {
        if (!MoneyFormatter.isValidEmail(et_email.text.toString())) {
            tv_email_info.setText(R.string.email_error)
            tv_email_info.visibility = View.VISIBLE
            // Red marks the hint as an error; the next edit runs updateInputState, which resets it
            // to the grey prompt.
            tv_email_info.setTextColor(ContextCompat.getColor(this, R.color.cff4f58))
            return false
        }
        return true
    }

    private fun initUI() {
        back.setOnClickListener { finish() }
        iv_clear_email.visibility = View.GONE

        iv_clear_email.setOnClickListener {
            et_email.setText("")
            // The explicit call runs on top of the text watcher, which setText also triggers.
            updateInputState(et_email.text.toString(), iv_clear_email, tv_email_info)
        }
        et_email.setOnClickListener {
            com.blankj.utilcode.util.KeyboardUtils.showSoftInput(et_email)
            updateInputState(et_email.text.toString(), iv_clear_email, tv_email_info)
        }
        et_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateInputState(editable.toString(), iv_clear_email, tv_email_info)
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Together with afterTextChanged this runs updateInputState twice per edit with the
            // same text, which has the same end result as running it once.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                updateInputState(charSequence.toString(), iv_clear_email, tv_email_info)
            }
        })
        tv_register.setOnClickListener {
            sendVerifyCode()
        }
        SoftKeyBoardListener.attachListener(this, object : SoftKeyBoardListener.KeyBoardChangeCallback {
            override fun onKeyboardShown(height: Int) {

            }

            override fun onKeyboardHidden(height: Int) {
                et_email.setFocusable(false)
                tv_email_info.visibility = View.INVISIBLE
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        captchaType = intent.getIntExtra("extra_captcha_type", 3)

        initUI()

        // Types 2 to 4 set identical texts; any other value keeps whatever the layout defines.
        when (captchaType) {
            1 -> {
                tv_register_title.setText("手机验证码登录")
                tv_code_info.setText("温馨提示：未注册悦知账户的手机号，登录时将自动注册")
            }
            2 -> {
                tv_register_title.setText("请输入绑定的手机号")
                tv_code_info.setText("温馨提示：请注意查收短信验证码")
            }
            3 -> {
                tv_register_title.setText("请输入绑定的手机号")
                tv_code_info.setText("温馨提示：请注意查收短信验证码")
            }
            4 -> {
                tv_register_title.setText("请输入绑定的手机号")
                tv_code_info.setText("温馨提示：请注意查收短信验证码")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Non-empty text shows the clear icon and the grey enter-email prompt. Empty text hides both
    // and resets the field's typeface. The iv_clear_email checks limit the email-specific changes
    // to calls made for that field.
    fun updateInputState(s: String?, iv_clear: ImageView, tv_info: TextView) {
        updateRegisterState()
        if (s != null && s.isNotEmpty()) {
            iv_clear.visibility = View.VISIBLE
            tv_info.visibility = View.VISIBLE
            if (iv_clear == iv_clear_email) {
                tv_email_info.setText(R.string.enter_email_address)
                tv_email_info.setTextColor(ContextCompat.getColor(this@EmailBindActivity, R.color.c_a5a4a4))
            }
        } else {
            iv_clear.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the hint's space, so views below it do not shift as
            // the field empties.
            tv_info.visibility = View.INVISIBLE
            if (iv_clear == iv_clear_email) {
                et_email.typeface = Typeface.DEFAULT
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_email_bind
    }
}
