/*
 * Keeps the signed-in account in memory, backed by an object stored under the key "SP_ACCOUNT",
 * and routes the user to a screen based on it. getAccount reloads from storage whenever the cached
 * value is null, so while no account is stored every call reads storage again. saveAccount and
 * clearAccount update storage and the cache together. logout also logs out of the JMessage client
 * and deletes all WebView storage data.
 */
package app.chat.contact

import android.content.Context
import android.content.Intent
import android.webkit.WebStorage
import app.net.local.Analytics
import com.blankj.utilcode.util.Utils
import cn.jpush.im.android.api.JMessageClient
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.login.LoginActivity
import com.rendalio.android.features.login.personinfo.PersonInfoActivity
import com.rendalio.android.features.main.MainActivity
import com.rendalio.android.features.verification.UploadVideoActivity
import com.rendalio.android.features.verification.result.VerificationResultActivity

object AccountManager {

    /**
     * Cache for the stored account; getAccount treats null the same whether nothing is stored or
     * nothing has been loaded yet.
     */
    private var account: AccountModel? = null

    fun clearAccount() {
        account = null
        Analytics.remove("SP_ACCOUNT")
    }

    fun loadAccount(): AccountModel? {
        // Assigns the result even when it is null, so a missing stored value also clears the
        // cache.
        account = Analytics.getObject("SP_ACCOUNT",  AccountModel::class.java)
        return account
    }

    fun getAccount(): AccountModel? {
        if (account == null) {
            loadAccount()
        }
        return account
    }

    fun isLoggedIn(): Boolean {
        return getAccount() != null
    }

    fun isFemale(): Boolean {
        // Reads the cache filled by isLoggedIn; only a sex of 1 returns true, and any other value
        // or a null sex returns false.
        return isLoggedIn() && account?.sex == 1
    }

    fun logout() {
        clearAccount()
        JMessageClient.logout()
        WebStorage.getInstance().deleteAllData()
    }

    fun logoutAndGoLogin() {
        logout()
        // CLEAR_TASK together with NEW_TASK drops the existing back stack, and NEW_TASK is
        // required when starting an activity from the application context.
        val intent = Intent(Utils.getApp(), LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        Utils.getApp().startActivity(intent)
    }

    fun saveAccount(bean: AccountModel?) {
        // Storage is written before the cache; passing null leaves the cache null, so the next
        // getAccount reads storage again.
        Analytics.putObject("SP_ACCOUNT", bean)
        account = bean
    }


    /**
     * description: 通过用户审核状态跳转
     */
    fun navigateByStatus(context: Context) {
        // A user who is not logged in goes to login before any status is checked.
        if (!isLoggedIn()) {
            LoginActivity.start(context)
            return
        }
        val status: Int? = getAccount()?.userStatus
        // Statuses 1, 0, 4, 11 and 12 each open one screen, and any other value, including null,
        // opens nothing. For 12 the account's count is passed as text, so a null count arrives as
        // "null".
        when (status) {
            1 -> MainActivity.start(context)
            0 -> PersonInfoActivity.start(context)
            4  ->  VerificationResultActivity.start(context, VerificationResultActivity.getStatus())
            11  -> UploadVideoActivity.start(context)
            12  -> VerificationResultActivity.start(context, getAccount()?.count.toString())
            else -> {}
        }

    }

}
