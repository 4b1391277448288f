package app.account.base

import app.base.mvp.BaseView

/**
 * Adds nothing to BaseView; account screens rely only on the base view contract.
 */
interface AccountView : BaseView {

}
