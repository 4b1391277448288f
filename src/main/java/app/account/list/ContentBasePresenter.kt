/*
 * Abstract presenter base that fixes BasePresenter's view type to ContentView.
 */
package app.account.list

import app.presenter.base.BasePresenter

abstract class ContentBasePresenter: BasePresenter<ContentView>()
