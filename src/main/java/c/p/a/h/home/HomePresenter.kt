/*
 * Home presenter that declares no methods beyond those of its base.
 */
package c.p.a.h.home

import android.annotation.SuppressLint
import app.net.factory.DataManager

@SuppressLint("CheckResult")
class HomePresenter(dataManager: DataManager) : HomeBasePresenter()
