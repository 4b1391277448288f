/*
 * Ties BasePresenter's view type to RedPacketListView for red packet list presenters.
 */
package app.account.transfer

import app.presenter.base.BasePresenter

abstract class RedPacketListBasePresenter : BasePresenter<RedPacketListView>()
