/*
 * Builds a settings screen and fetches the user's config when it opens. onCreate injects
 * dependencies first, then wires the views in initView, then starts the config request. The
 * request's response stores a public-account name in wechatOfficeAccount, and the follow dialog
 * reads that field later when it is tapped. The request subscription is kept in configDisposable
 * so that onDestroy can cancel it. The cache row shows the cache folder's size and deletes that
 * folder when clicked; other rows log out, go back or open other screens.
 */
package com.rendalio.android.features.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.Utils
import app.base.util.CacheUtils
import app.util.ClipboardUtils
import app.base.util.FileUtils
import app.util.ToastUtils
import app.base.util.VersionUtils
import app.api.ApiEndpoints
import app.config.AppComponent
import app.net.factory.DataManager
import app.dialog2.TwoButtonDialog
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.helper.JsonUtils

import com.google.gson.JsonObject
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.features.login.EmailBindActivity
import com.rendalio.android.features.login.LoginActivity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File

import javax.inject.Inject

class SetUpActivity : BaseActivity() {


    /**
     * Filled by activityComponent().inject in onCreate, so it must not be read before that call;
     * loadUserConfig relies on that order.
     */
    @Inject
    lateinit var dataManager: DataManager


    companion object {
        /**
         * Starts the screen with no extras, since the activity reads nothing from its intent.
         */
        fun start(context: Context) {
            var intent = Intent(context, SetUpActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until a config response parses. The follow dialog reads it at tap time, so the
     * text it shows depends on whether the response has arrived.
     */
    var wechatOfficeAccount: String? = null

    /**
     * Holds the live config subscription so onDestroy can dispose it.
     */
    private var configDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        initView()
        loadUserConfig()
    }

    /**
     * The request starts only when subscribe is called below. Success updates wechatOfficeAccount,
     * and the empty error consumer drops failures so they don't reach RxJava's global error
     * handler.
     */
    fun loadUserConfig() {

        val url = ApiEndpoints.url("user/config")
        val disposable = dataManager.get(url)

        // request errors are ignored
        configDisposable = disposable.subscribe(
                object : Consumer<JsonObject> {
                    override fun accept(jsonObject: JsonObject) {
                        // If parsing throws, the exception is only printed and wechatOfficeAccount
                        // keeps its earlier value.
                        try {
                            val model = JsonUtils.parseBaseModel(jsonObject, UserMoneyConfigModel::class.java)
                            // A missing result leaves the field null instead of throwing.
                            wechatOfficeAccount = model.result?.wechatOfficeAccount
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }, Consumer<Throwable> { })
    }

    fun initView() {

        findViewById<RelativeLayout>(R.id.rl_modify_password)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        EmailBindActivity.start(this@SetUpActivity, 4, 200)


                    }
                })


        findViewById<TextView>(R.id.tv_title_middle).apply {

            text = "设置"

        }

        findViewById<TextView>(R.id.tv_version).apply {

            text = "V" + VersionUtils.versionName()

        }






        findViewById<TextView>(R.id.tv_cache).apply {
            // The size is measured once, synchronously, when the view is built; only the
            // clear-cache click below changes this label afterwards.
            text = FileUtils.formatSize(FileUtils.getFolderSize(File(AppComponent.cache.path())))
        }

        findViewById<ImageView>(R.id.iv_title_left).apply {
            setOnClickListener {
                finish()
            }
        }

        findViewById<TextView>(R.id.tv_logout).apply {
            setOnClickListener {

                // Logs out before the login screen starts, so that screen sees the logged-out
                // state.
                AccountManager.logout()

                val intent = Intent(Utils.getApp(), LoginActivity::class.java)
                // Intent.FLAG_ACTIVITY_NEW_TASK is needed because the intent is built from the
                // application context. FLAG_ACTIVITY_CLEAR_TASK removes every activity in the
                // task, including this one, so login becomes the only screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)


            }
        }

        findViewById<RelativeLayout>(R.id.rl_cache).apply {
            setOnClickListener {
                this@SetUpActivity.findViewById<TextView>(R.id.tv_cache).apply {
                    // The label is set by hand rather than measured again after the delete.
                    text = "0K"
                }
                CacheUtils.deleteFolder(File(AppComponent.cache.path()))
            }
        }


        findViewById<RelativeLayout>(R.id.rl_custom).apply {
            setOnClickListener {
                ContactActions.openSingleChat(this@SetUpActivity)


            }
        }

        (findViewById<View>(R.id.tv_focus)).setOnClickListener {

            val dialog = TwoButtonDialog(this@SetUpActivity)
            // The button handler copies the same field the message shows, then shows a toast and
            // closes the dialog.
            dialog.setMessageWithButton("复制微信公众号", "关注微信公众号【" + wechatOfficeAccount + "】\n即可在线帮您提现和解答问题", "复制",
                    View.OnClickListener { v ->
                        ClipboardUtils.instance.copyText(wechatOfficeAccount)
                        ToastUtils.instance.showShort("复制成功！")
                        dialog.dismiss()
                    })
            dialog.show()
        }


    }


    override fun onDestroy() {
        // Cancels a pending config request so its callback cannot write to a destroyed activity.
        configDisposable?.dispose()
        super.onDestroy()
    }

    override fun getLayout(): Int {
        // The layout comes from com.rendalio.android.pro.R, not from the imported com.rendalio.android.R.
        return com.rendalio.android.pro.R.layout.activity_setup
    }

}
