/*
 * Screen where the user types a verification code sent to the address passed in the intent. A
 * 60-second countdown gates the resend button. The captcha type read at start picks the button
 * label and what "next" does: type 1 posts a login request, saves the account, logs into JMessage
 * and then routes by account status, while types 2 and 4 open SetPwdActivity for a result. Any
 * RESULT_OK coming back closes this screen. The entered code is stored only when the code view
 * reports complete input.
 */
package com.rendalio.android.features.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.api.ApiEndpoints
import app.chat.contact.AccountManager
import app.helper.JsonUtils
import app.helper.SoftKeyBoardListener
import app.net.factory.DataManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.login.view.VerificationCodeView
import com.rendalio.android.pro.R
import app.util.Logger
import io.reactivex.functions.Consumer
import jiguang.chat.database.UserEntry
import jiguang.chat.utils.SharePreferenceManager
import kotlinx.android.synthetic.main.activity_email_code.*
import javax.inject.Inject

/**
 * 邮箱验证码
 */
class EmailCodeActivity : BaseActivity() {
    /**
     * Filled by activityComponent().inject in onCreate, so it must not be used before that call.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Kept so a restart can cancel the running timer and onDestroy can stop it; it stays null
     * until initUI starts the first countdown.
     */
    private var countDownTimer: CountDownTimer? = null

    private var email: String? = null
    /**
     * Decides the flow in goToNextStep; when the intent has no extra it stays 1, which is the
     * login path.
     */
    private var captchaType: Int = 1
    /**
     * Holds the last complete code from the code view; it is null until the input completes for
     * the first time.
     */
    private var smsCode: String? = null
    override fun getLayout(): Int =
        R.layout.activity_email_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        captchaType = intent.getIntExtra("extra_captcha_type", 1)

        if (intent.hasExtra("extra_emil")) {
            this.email = intent.getStringExtra("extra_emil")
        }
        if (intent.hasExtra("extra_pwd")) {
            intent.getStringExtra("extra_pwd")
        }

        initUI()

        tv_code_email.text = email
        // Values outside 1 to 4 leave the button text as the layout sets it.
        when (captchaType) {
            1 -> {
                tv_next.setText(R.string.register_finish)
            }
            2 -> {
                tv_next.setText(R.string.register_next)
            }
            3 -> {
                tv_next.setText(R.string.register_next)
            }
            4 -> {
                tv_next.setText(R.string.register_next)
            }
        }
    }

    private fun initUI() {
        back.setOnClickListener { this@EmailCodeActivity.finish() }

        verificationCodeView.setOnVerificationCodeCompleteListener(object :
            VerificationCodeView.VerificationCodeListener {
            override fun onInputComplete(code: String?) {
                this@EmailCodeActivity.smsCode = code
                // Any later edit disables the button again, so a tap on next sends the code that
                // was last reported complete.
                tv_next.isEnabled = true
            }

            override fun onInputChanged(code: String?) {
                tv_next.isEnabled = false
            }
        })
        // Starts on open, so resending is blocked for the first 60 seconds.
        startCountdown()
        tv_get_code.setOnClickListener {
            sendVerifyCode()
            // Each tap sends a new request and restarts the countdown; startCountdown cancels the
            // previous timer first.
            startCountdown()
        }

        tv_next.setOnClickListener { goToNextStep() }

        // Hides the title while the soft keyboard is shown and brings it back when the keyboard is
        // hidden.
        SoftKeyBoardListener.attachListener(this, object : SoftKeyBoardListener.KeyBoardChangeCallback {
            override fun onKeyboardHidden(height: Int) {
                tv_register_title.visibility = View.VISIBLE
            }

            override fun onKeyboardShown(height: Int) {
                tv_register_title.visibility = View.INVISIBLE
            }
        })
    }

    private fun goToNextStep() {
        when (captchaType) {
            1 -> {

                loginByMobile()
            }
            2 -> {

                // Request code 2001; the result is handled generically in onActivityResult.
                SetPwdActivity.start(
                    this,
                    captchaType,
                    email, smsCode, 2001
                )
            }
            3 -> {

                handleStepThree()
            }
            4 -> {

                SetPwdActivity.start(
                    this,
                    captchaType,
                    email, smsCode, 2002
                )
            }
        }
    }


    private fun handleStepThree() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked: a RESULT_OK from any started screen, such as
        // SetPwdActivity, finishes this one as well.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    private fun loginByMobile() {
        // Both the success and the error callbacks hide the progress again.
        showProgress(true)
        val params = JsonObject()
        params.addProperty("mobile", email)

        params.addProperty("smsCode", smsCode)
        this.dataManager.post(ApiEndpoints.url("login/login-mobile"), params)
            .subscribe(Consumer { s ->
                showProgress(false)
                val model: BaseModel<AccountModel> = JsonUtils.parseBaseModel(s, AccountModel::class.java)
                // Only server code 200 counts as success; any other code shows the server's
                // message.
                when (model.code) {
                    200 -> {
                        showToast("登录成功")
                        val accountModel: AccountModel? = model.result as AccountModel?
                        if (accountModel != null) {
                            AccountManager.saveAccount(accountModel)
                            loginIm(
                                accountModel.userName,
                                accountModel.userPassword
                            )
                        }

                    }
                    else ->
                        showToast(model.message)
                }
            }, Consumer {
                showProgress(false)
                showToast(it.message)
            })
    }

    private fun sendVerifyCode() {
        showProgress(true)
        val params = JsonObject()
        params.addProperty("mobile", email)
        this.dataManager.post(ApiEndpoints.url("login/send-verify"), params)
            .subscribe(Consumer {
                showProgress(false)
            }, Consumer {

                showProgress(false)
            })
    }

    private fun startCountdown() {
        this.countDownTimer?.cancel()
        // 60000 ms in total with 1000 ms ticks; for example, p0 = 45000 displays 45 seconds.
        this.countDownTimer = object : CountDownTimer(60000, 1000) {

            override fun onTick(p0: Long) {
                tv_get_code.text = resources.getString(R.string.resend_code_count_down, p0 / 1000)
                tv_get_code.setTextColor(ContextCompat.getColor(this@EmailCodeActivity, R.color.c_a5a4a4))
                // The button stays disabled while the countdown runs.
                tv_get_code.isEnabled = false


            }

            override fun onFinish() {
                tv_get_code.setText(R.string.resend_code)
                tv_get_code.setTextColor(ContextCompat.getColor(this@EmailCodeActivity, R.color.cff4f58))
                // Re-enabled only when the full minute has elapsed.
                tv_get_code.isEnabled = true

            }
        }
        this.countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The timer callbacks write to views, so cancelling it stops updates after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    private fun loginIm(userName: String?, password: String?) {
        JMessageClient.login(userName, password, object : BasicCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String) {
                Logger.log(
                        "JGLog", "login responseCode" + responseCode
                        + ";responseMessage" + responseMessage
                        + ";userId" + userName
                )
                // Response code 0 means success; any other code only shows a toast, and the saved
                // account remains stored.
                if (responseCode == 0) {
                    //保存用户密码到 SharedPreferences 中
                    SharePreferenceManager.setCachedPsw(password)

                    val myInfo = JMessageClient.getMyInfo()
                    val avatarFile = myInfo.avatarFile
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(
                                avatarFile.absolutePath
                        )
                    } else {
                        // Clears the cached path when the user has no avatar file, so a previous
                        // user's avatar is not kept.
                        SharePreferenceManager.setCachedAvatarPath(null)
                    }

                    val jpushName = myInfo.userName
                    val appKey = myInfo.appKey

                    // Creates a local entry for this name and appKey pair only when none exists,
                    // which avoids duplicates on repeated logins.
                    val user = UserEntry.getUser(jpushName, appKey)
                    if (user == null) {
                        val entry = UserEntry(jpushName, appKey)
                        entry.save()
                    }


                    // Routes to the next screen based on the saved account, then removes this
                    // screen from the back stack.
                    AccountManager.navigateByStatus(this@EmailCodeActivity)
                    finish()

                } else {
                    showToast("IM登录失败")
                }
            }
        })
    }

    companion object {

        /**
         * The requestCode is returned to the caller's onActivityResult; this screen sets no result
         * itself.
         */
        fun start(context: Activity, captchaType: Int, emil: String, pwd: String?, requestCode: Int) {
            val starter = Intent(context, EmailCodeActivity::class.java)
            starter.putExtra("extra_captcha_type", captchaType)
            starter.putExtra("extra_emil", emil)
            // An empty or null pwd is not put into the intent, so hasExtra("extra_pwd") is false
            // in onCreate.
            if (!TextUtils.isEmpty(pwd)) {
                // 存在密码传递过来
                starter.putExtra("extra_pwd", pwd)
            }
            context.startActivityForResult(starter, requestCode)
        }
    }
}
