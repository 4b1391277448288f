/*
 * Ties BasePresenter's view type to GiftListView for gift list presenters.
 */
package app.account.transfer

import app.presenter.base.BasePresenter

abstract class GiftListBasePresenter : BasePresenter<GiftListView>()
