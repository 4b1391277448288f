/*
 * Shows a fixed confirmation screen that the user can only leave by returning to MainActivity: the
 * close icon, the back-home text and the back key each start MainActivity and then finish this
 * activity. onCreate injects dependencies before initView wires the click listeners. The activity
 * also handles a Matisse picker result sent back under REQUEST_CODE_CHOOSE, and it registers with
 * the event bus for AccountInfoHolder events.
 */
package com.rendalio.android.features.my.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import app.chat.contact.AccountManager
import app.net.factory.DataManager
import app.holder.AccountInfoHolder

import com.matisse.utils.PathUtils

import com.rendalio.android.base.BaseActivity
import com.rendalio.android.features.main.MainActivity
import com.rendalio.android.pro.R

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawSuccessActivity : BaseActivity() {

    @Inject lateinit var presenter: DataManager

    override fun getLayout(): Int {
        return R.layout.activity_withdraw_success
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    private fun clearAccount() {
        var accountInfo = AccountManager.getAccount()
    }

    private fun initView() {
        // Both exits do the same two steps: open MainActivity, then finish so this confirmation is
        // removed from the back stack.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            MainActivity.start(this)
            finish()
        }
        findViewById<TextView>(R.id.tv_back_home).setOnClickListener {
            MainActivity.start(this)
            finish()
        }
        clearAccount()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results tagged with request code 26 that came back RESULT_OK are handled; each
        // selected item's content URI is passed to PathUtils.getPath.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if(data == null) return
            val selectAlbumList = com.matisse.Matisse.obtainResult(data!!)
            if(selectAlbumList != null){
                selectAlbumList.forEachIndexed { index, item ->
                    PathUtils.getPath(this, item.contentUri)
                }
            }
        }
    }

    private val REQUEST_CODE_CHOOSE = 26
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills the lateinit presenter, and reading that property before this line would
        // throw.
        activityComponent().inject(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on ACTION_DOWN opens MainActivity and finishes, the same as the buttons, and
            // the event still goes on to the default handling.
            if (event.action == KeyEvent.ACTION_DOWN) {
                MainActivity.start(this)
                finish()
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object Launcher {
        /**
         * Starts this screen from any Context with an explicit intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawSuccessActivity::class.java))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: AccountInfoHolder?) {
    }
}
