/*
 * Runs the launch screen: it requires storage permissions and then routes the user onward. Each
 * onStart requests the permissions through a PermissionHelper that is created once. When they are
 * granted, routing waits 1000 ms. Logged-in users go through the presenter's loadAuditStatus,
 * whose reply comes back through showStatus; other users are routed at once. Refusal opens a
 * dialog that either retries or goes to settings, and otherwise finishes the activity. onStop
 * cancels a pending delayed route, and the next onStart schedules it again.
 */
package com.rendalio.android.features.splash

import android.Manifest
import android.os.Bundle
import android.os.Handler
import app.util.Logger
import app.chat.contact.AccountManager
import app.chat.contact.DialogHelper
import c.p.a.h.status.StatusPresenter
import c.p.a.h.status.StatusView
import com.master.permissionhelper.PermissionHelper
import com.blankj.utilcode.util.PermissionUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.account.StatusModel
import com.rendalio.android.pro.R
import javax.inject.Inject

class SplashActivity : BaseActivity(), StatusView {


    /**
     * Bound to this view in onCreate and unbound in onDestroy; between those calls it can call
     * showStatus and hideLoading.
     */
    @Inject
    lateinit var splashPresenter: StatusPresenter

    /**
     * Created on the first onStart, kept across stop/start cycles, and cleared in onDestroy.
     */
    var permissionHelper: PermissionHelper? = null

    /**
     * Holds the handler of the latest scheduled route, so that onStop and a later grant can cancel
     * it.
     */
    private var launchHandler: Handler? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        splashPresenter.attachView(this)


    }

    override fun onDestroy() {
        super.onDestroy()
        splashPresenter.detachView()
        permissionHelper = null
    }

    override fun onStop() {
        super.onStop()
        // onStart runs the permission check again, which schedules the delayed routing anew.
        launchHandler?.removeCallbacksAndMessages(null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system result to the helper, which then calls one of the callbacks in
        // checkStoragePermission.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Both branches run the same check; only the first start builds the helper, with request
        // code 100 for both storage permissions.
        if (null == permissionHelper) {
            permissionHelper = PermissionHelper(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 100)
            checkStoragePermission()
        } else {
            checkStoragePermission()
        }
    }


    override fun showStatus(baseModel: BaseModel<StatusModel>?) {
        // On a null reply or a code other than 200, a toast is shown. hideLoading then still
        // routes and finishes, using the account status stored before.
        if (baseModel == null || baseModel.code != 200) {
            showToast("用户信息获取失败")
            hideLoading()
        } else {
            val result = baseModel.result
            // If there is no account, neither field is stored, and routing uses whatever
            // navigateByStatus finds.
            AccountManager.getAccount()?.userStatus = result?.userStatus
            AccountManager.getAccount()?.count = result?.count

            AccountManager.navigateByStatus(this)
            finish()
        }

    }


    /**
     * Called directly after a failed status load, so that case still routes and finishes instead
     * of waiting.
     */
    override fun hideLoading() {
        AccountManager.navigateByStatus(this)
        finish()

    }

    private fun checkStoragePermission() {
        permissionHelper?.apply {
            request(object : PermissionHelper.PermissionCallback {
                override fun onIndividualPermissionGranted(grantedPermission: Array<String>) {
                    Logger.d("onIndividualPermissionGranted")
                }

                override fun onPermissionDenied() {
                    Logger.d("onPermissionDenied")

                    val activity = this@SplashActivity
                    val rationaleMessage = activity.getString(R.string.storage_permission_rationale_message)
                    // Retrying asks again, so the dialog can come back until the user grants or
                    // declines; declining closes the splash.
                    DialogHelper.instance.showRationaleDialog(activity, rationaleMessage, { _, _ -> checkStoragePermission() }, { _, _ -> finish() })

                }

                override fun onPermissionDeniedBySystem() {
                    Logger.d("onPermissionDeniedBySystem")

                    val activity = this@SplashActivity
                    val rationaleMessage = activity.getString(R.string.storage_permission_denied_forever_message)
                    // After returning from settings, onStart runs again and repeats the check.
                    DialogHelper.instance.showSettingsDialog(activity, rationaleMessage, { _, _ -> PermissionUtils.launchAppDetailsSettings() }, { _, _ -> finish() })
                }

                override fun onPermissionGranted() {
                    Logger.d("onPermissionGranted  hasLogin" + AccountManager.isLoggedIn())
                    val handler = Handler()
                    // Cancels the previous handler's callbacks before replacing it, so a grant on
                    // each onStart never leaves two routes queued.
                    launchHandler?.removeCallbacksAndMessages(null)
                    launchHandler = handler
                    handler.postDelayed(Runnable {
                        if (AccountManager.isLoggedIn()) {
                            // Routing goes on in showStatus or hideLoading once the presenter
                            // answers.
                            splashPresenter.loadAuditStatus()
                        } else {
                            AccountManager.navigateByStatus(this@SplashActivity)
                            finish()
                        }
                    }, 1000)
                }
            })
        }
    }


    override fun getLayout(): Int {
        return R.layout.activity_splash
    }


}
