/*
 * Presenter for ContentView with no methods beyond those of ContentBasePresenter.
 */
package app.account.list

import android.annotation.SuppressLint
import app.net.factory.DataManager

@SuppressLint("CheckResult")
class ContentPresenter constructor(dataManager: DataManager) : ContentBasePresenter() {
}
