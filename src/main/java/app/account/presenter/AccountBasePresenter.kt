package app.account.presenter

import com.app.android.base.mvp.BasePresenter

/**
 * Fixes AccountView as the view type for the account presenters.
 */
abstract class AccountBasePresenter : BasePresenter<AccountView>()
