/*
 * Ties BasePresenter's view type to AccountView for account presenters.
 */
package app.account.base

import app.presenter.base.BasePresenter

abstract class BaseAccountPresenter : BasePresenter<AccountView>()
