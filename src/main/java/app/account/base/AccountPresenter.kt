/*
 * Declares the account presenter, which adds nothing to its base presenter.
 */
package app.account.base

import android.annotation.SuppressLint
import app.net.factory.DataManager

@SuppressLint("CheckResult")
class AccountPresenter (dataManager: DataManager) : BaseAccountPresenter() {

}
