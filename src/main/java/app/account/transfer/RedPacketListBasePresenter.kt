package app.account.transfer

import app.base.mvp.BasePresenter

/**
 * Fixes the view type to RedPacketListView for the red packet presenter.
 */
abstract class RedPacketListBasePresenter : BasePresenter<RedPacketListView>()
