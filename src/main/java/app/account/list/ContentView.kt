package app.account.list

import com.app.android.base.mvp.BaseView

/**
 * Adds no callbacks of its own beyond those in BaseView.
 */
interface ContentView : BaseView
