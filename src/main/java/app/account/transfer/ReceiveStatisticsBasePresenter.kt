/*
 * Ties BasePresenter's view type to ReceiveStatisticsView for receive statistics presenters.
 */
package app.account.transfer

import app.presenter.base.BasePresenter

abstract class ReceiveStatisticsBasePresenter : BasePresenter<ReceiveStatisticsView>()
