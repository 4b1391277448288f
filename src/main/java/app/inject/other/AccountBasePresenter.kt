package app.inject.other

import c.app.client.base.mvp.BasePresenter

/**
 * Ties the account presenter base to AccountView, so subclasses reach it through view.
 */
abstract class AccountBasePresenter : BasePresenter<AccountView>()
