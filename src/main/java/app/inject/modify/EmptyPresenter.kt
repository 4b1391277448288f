/*
 * Presenter for EmptyView that takes a DataManager but declares no members of its own.
 */
package app.inject.modify

import android.annotation.SuppressLint
import app.net.factory.DataManager

@SuppressLint("CheckResult")
class EmptyPresenter(dataManager: DataManager) :
    EmptyPresenterBase() {


}
