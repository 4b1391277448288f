/*
 * Signs a user in by email and password or by WeChat authorization, then signs the same account
 * into JMessage chat before leaving the screen. onCreate injects the presenter and attaches this
 * activity as its view, and onDestroy detaches it. The login button sends the typed fields to the
 * presenter, and a WechatInfoHolder event delivered on the main thread sends the WeChat profile
 * through validateLogin. onLoginSuccess, the LoginView callback, saves the account and calls
 * loginJMessage, and the screen moves on only when that chat login returns code zero. initUI wires
 * both fields so that every edit refreshes the clear icon, the hint label and the login button
 * state.
 */
package com.rendalio.android.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import app.util.Logger
import app.holder.WechatInfoHolder
import app.inject.login.LoginPresenter
import app.inject.login.LoginView
import app.helper.SoftKeyBoardListener
import app.chat.contact.AccountManager
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.pro.R

import javax.inject.Inject

import jiguang.chat.database.UserEntry
import jiguang.chat.utils.SharePreferenceManager

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity(), LoginView {

    companion object {

        /**
         * Starts the screen with a plain intent that carries no extras, and nothing in this class
         * reads any.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created in onCreate; the WeChat click handler calls it through ?., so a null value skips the
     * request.
     */
    var wxApi: IWXAPI? = null

    @Inject
    lateinit var loginPresenter: LoginPresenter

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView because loginPresenter is lateinit, and reading it
        // earlier throws UninitializedPropertyAccessException.
        activityComponent().inject(this)
        loginPresenter.attachView(this)
        //通过WXAPIFactory工厂获取IWXApI的示例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        // Runs last because initUI reaches the synthetic views of the activity_login layout.
        initUI()
    }

    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        loginPresenter.detachView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(p: WechatInfoHolder?) {
        p?.apply {
            val params = JsonObject()
            params.addProperty("accessToken", p.value?.accessToken)
            params.addProperty("nickname", p.value?.nickname)
            params.addProperty("openId", p.value?.openId)
            params.addProperty("province", p.value?.province)
            params.addProperty("sex", p.value?.sex)
            params.addProperty("unionId", p.value?.unionid)
            loginPresenter.validateLogin(params)
        }
    }

    override fun onLoginSuccess(model: BaseModel<AccountModel>?) {
        // Only code 200 counts as success; a null model or any other code, for example 401, hides
        // the progress indicator and shows the failure toast. A 200 with a null result shows the
        // success toast but saves nothing and stays on this screen.
        if (model?.code == 200) {
            showProgress(false)
            showToast("登录成功")
            model.result?.apply {
                //登录成功保存accountModel到缓存中
                AccountManager.saveAccount(this)
                // The account is saved before the chat login, so a failed chat login leaves it
                // cached while this screen stays open.
                loginJMessage(this.userName, this.userPassword)
            }
        } else {
            showProgress(false)
            showToast("登录失败")
        }
    }

    /**
     * 登录成功后再登录极光
     */
    private fun loginJMessage(userName: String?, userPassword: String?) {
        // Uses the user name and password returned by the backend, not the text typed into the
        // fields.
        JMessageClient.login(userName, userPassword, object : BasicCallback() {

            override fun gotResult(responseCode: Int, responseMessage: String) {
                Logger.log(
                    "JGLog",
                    "login responseCode${responseCode};responseMessage${responseMessage};userId${userName}"
                )
                // Zero is success; any other code shows a toast and leaves the screen open, with
                // no navigation.
                if (responseCode == 0) {
                    // The password is cached only after the chat server accepts it.
                    SharePreferenceManager.setCachedPsw(userPassword)
                    val myInfo = JMessageClient.getMyInfo()
                    // When there is no avatar file, the cached path is set to null so an earlier
                    // path is not kept.
                    val file = myInfo.avatarFile
                    if (file != null) {
                        SharePreferenceManager.setCachedAvatarPath(file.absolutePath)
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null)
                    }
                    myInfo.apply {
                        // This single-branch when works as an if: a local UserEntry keyed by user
                        // name and app key is saved only when none exists, so repeated logins add
                        // no duplicate rows.
                        when {
                            UserEntry.getUser(
                                this@apply.userName,
                                this@apply.appKey
                            ) == null -> {
                                val user =
                                    UserEntry(this@apply.userName, this@apply.appKey)
                                user.save()
                            }
                        }
                    }
                    // Navigation happens before finish, so pressing Back from the next screen does
                    // not return here.
                    AccountManager.navigateByStatus(this@LoginActivity)
                    finish()
                } else {
                    showToast("IM登录失败")
                }
            }
        })
    }

    /**
     * UI设置
     */
    private fun initUI() {
        //#mark email
        iv_clear_email.visibility = View.GONE
        // setText also fires the TextWatcher below, so the explicit refresh after it repeats the
        // same update.
        iv_clear_email.setOnClickListener {
            et_email.setText("")
            this.updateClearVisibility(
                et_email.text.toString(),
                iv_clear_email,
                tv_email_info
            )
        }
        // Opens the soft keyboard through KeyboardUtils and refreshes the icon, label and button
        // for the current text.
        et_email.setOnClickListener {
            KeyboardUtils.showSoftInput(et_email)
            this.updateClearVisibility(
                et_email.text.toString(),
                iv_clear_email,
                tv_email_info
            )
        }
        // Both onTextChanged and afterTextChanged refresh, so each edit runs updateClearVisibility
        // twice with the same text and the same result.
        et_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@LoginActivity.updateClearVisibility(s.toString(),iv_clear_email,tv_email_info)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                this@LoginActivity.updateClearVisibility(s.toString(),iv_clear_email,tv_email_info)
            }
        })

        //#mark password
        iv_clear_pwd.visibility = View.GONE
        iv_clear_pwd.setOnClickListener {
            et_pwd.setText("")
            this.updateClearVisibility(
                et_pwd.text.toString(),
                iv_clear_pwd,
                tv_pwd_info
            )
        }
        et_pwd.setOnClickListener {
            KeyboardUtils.showSoftInput(et_pwd)
            this.updateClearVisibility(
                et_pwd.text.toString(),
                iv_clear_pwd,
                tv_pwd_info
            )
        }
        et_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@LoginActivity.updateClearVisibility(s.toString(), iv_clear_pwd, tv_pwd_info)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                this@LoginActivity.updateClearVisibility(s.toString(), iv_clear_pwd, tv_pwd_info)
            }
        })
        // Checked shows the password as plain text; unchecked masks it again.
        tb_pwd.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        tv_login.setOnClickListener {
            handleLoginClick()
        }
        tv_phone_login.setOnClickListener {
            // Both links open EmailBindActivity and differ only in the two arguments passed.
            EmailBindActivity.start(this@LoginActivity, 1, 200)
        }
        tv_forgot_password.setOnClickListener {
            EmailBindActivity.start(this@LoginActivity, 2, 300)
        }
        iv_wx.setOnClickListener {
            // Requests user-info authorization from WeChat. The result does not come back through
            // this class; the profile reaches onEventBusCome later as a WechatInfoHolder.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            wxApi?.sendReq(req)
            // The progress indicator stays up until onLoginSuccess (any code) or a failed request
            // hides it; a cancelled WeChat sign-in leaves it up.
            showProgress(true)
        }
        iv_qq.setOnClickListener {

        }
        iv_xl.setOnClickListener {

        }
        // When the keyboard hides, both fields become non-focusable and both hint labels hide
        // whatever the fields contain, while the clear icons keep their state.
        SoftKeyBoardListener.attachListener(this, object: SoftKeyBoardListener.KeyBoardChangeCallback{
            override fun onKeyboardHidden(keyboardHeight: Int) {
                et_email.isFocusable = false
                et_pwd.isFocusable = false
                tv_email_info.visibility = View.INVISIBLE
                tv_pwd_info.visibility = View.INVISIBLE
            }

            override fun onKeyboardShown(keyboardHeight: Int) {

            }

        })
    }

    /**
     * Counts characters only and checks no format; for example, "ab" with "123456" disables the
     * button, and "abc" with "123456" enables it.
     */
    private fun updateLoginButton() {
        val email: String = et_email.text.toString()
        val password: String = et_pwd.text.toString()
        tv_login.isEnabled = email.length >= 3 && password.length >= 6
    }

    /**
     * Rechecks the login button against both fields, whichever one changed. Empty text sets the
     * clear icon to GONE, so it takes no space, and the label to INVISIBLE, so its space stays and
     * the layout does not shift.
     */
    fun updateClearVisibility(s: String?, ivClear: ImageView, tvInfo: TextView) {
        updateLoginButton()
       if (s.isNullOrEmpty()) {
           ivClear.visibility = View.GONE
           tvInfo.visibility = View.INVISIBLE
       } else {
           ivClear.visibility = View.VISIBLE
           tvInfo.visibility = View.VISIBLE
       }
    }

    /**
     * Does no checks of its own and relies on updateLoginButton having enabled the button. The
     * typed email is sent under the key mobile.
     */
    private fun handleLoginClick() {
        val email = et_email.text.toString()
        val password = et_pwd.text.toString()
        val params = JsonObject()
        params.addProperty("mobile", email)
        params.addProperty("password", password)
        loginPresenter.login(params)
    }
}
