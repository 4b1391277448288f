/*
 * Ties BasePresenter's view type to SendStatisticsView for send statistics presenters.
 */
package app.account.transfer

import app.presenter.base.BasePresenter

abstract class SendStatisticsBasePresenter : BasePresenter<SendStatisticsView>()
