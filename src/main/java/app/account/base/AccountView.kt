/*
 * Defines the account view contract, adding no methods to BaseView.
 */
package app.account.base

import app.presenter.base.BaseView

interface AccountView : BaseView {

}
