/*
 * Binds the base presenter to AccountView so account presenters get a typed view.
 */
package app.inject.other

import app.presenter.base.BasePresenter

abstract class AccountBasePresenter : BasePresenter<AccountView>()
