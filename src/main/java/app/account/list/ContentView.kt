/*
 * View contract for ContentPresenter, adding nothing beyond BaseView.
 */
package app.account.list

import app.presenter.base.BaseView

interface ContentView : BaseView
