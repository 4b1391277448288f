/*
 * A presenter with no members of its own, typed to the plain BaseView.
 */
package app.presenter.base

import android.annotation.SuppressLint
import app.net.factory.DataManager

@SuppressLint("CheckResult")
class DefaultPresenter(dataManager: DataManager) : BasePresenter<BaseView>() {

}
