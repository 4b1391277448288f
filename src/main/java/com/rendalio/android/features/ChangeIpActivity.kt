/*
 * Lets the user move the app to another server setting from a small settings screen. onCreate sets
 * the title and registers the activity itself as click listener for four views, and onClick picks
 * the action by which view was tapped. Only the product entry leads to a switch: its confirm
 * dialog compares the chosen type with AppConfig's current one and, when they differ, records the
 * new type through AppConfig, stores its name under "SP_LOCAL_IP" through Analytics and logs the
 * account out.
 */
package com.rendalio.android.features

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.dialog.ClickListenerWrapper
import com.rendalio.android.base.BaseActivity
import app.net.local.Analytics
import app.chat.contact.AccountManager
import app.helper.AppConfig
import jiguang.chat.R
import jiguang.chat.utils.DialogCreator
import kotlinx.android.synthetic.main.activity_change_ip.*

class ChangeIpActivity : BaseActivity(), View.OnClickListener {
    // The when compares the tapped view against the synthetic view properties, so each branch
    // matches exactly one registered view and other views fall through silently.
    override fun onClick(view: View?) {
        when (view) {
            iv_title_left -> finish()
            tv_product -> showSwitchDialog(AppConfig.ServerType.product)
            tv_url_go -> {
                val input = et_url.text.toString()
                if (TextUtils.isEmpty(input)) {
                    showToast("请输入地址")
                    return
                }
            }
            tv_test -> {
                val dialog = DialogCreator.createBaseDialogWithTitle(this, "确定退出聊天室", null)
                dialog.show();
                DialogCreator.createLoadingDialog(this, "正在加载...").show();
            }
        }
    }

    // The switch happens only inside the positive button's callback, so cancelling the dialog or
    // tapping outside it leaves the server type unchanged.
    private fun showSwitchDialog(serverType: AppConfig.ServerType) {
        val onClickListener = ClickListenerWrapper.wrap(DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            val select = serverType
            val current = AppConfig.getServerType()
            // A reference comparison; choosing the type that is already active only shows a toast
            // and skips the logout.
            if (current === select) {
                showToast("当前已是所选服务器！")
            } else {
                AppConfig.logServerType(select)
                Analytics.putValue("SP_LOCAL_IP", select.name)
                AccountManager.logout()
            }
        })
        val builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle("提醒").setMessage("切换后需要手动刷新界面")
            .setPositiveButton("果断切换", onClickListener).setCancelable(true)
        val alertDialog = builder.create()
        alertDialog?.show()
        // The wrapper is handed the built dialog after show(), so binding happens on a dialog that
        // already exists.
        onClickListener.bindToDialog(alertDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_title_middle.text = "切换测试地址"
        iv_title_left.setOnClickListener(this)
        tv_product.setOnClickListener(this)
        tv_url_go.setOnClickListener(this)
        tv_test.setOnClickListener(this)
    }

    // The layout comes from the pro package's R, while the dialog style above comes from
    // jiguang.chat.R.
    override fun getLayout(): Int = com.rendalio.android.pro.R.layout.activity_change_ip
}
