/*
 * Abstract presenter base that fixes BasePresenter's view type to AccountView.
 */
package app.account.presenter

import app.presenter.base.BasePresenter

abstract class AccountBasePresenter : BasePresenter<AccountView>()
