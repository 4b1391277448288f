/*
 * Abstract presenter base that fixes BasePresenter's view type to InviteListView.
 */
package app.account.list

import app.presenter.base.BasePresenter

abstract class InviteListBasePresenter : BasePresenter<InviteListView>()
