/*
 * Ties BasePresenter's view type to TrendsView for trend presenters.
 */
package app.inject.trends

import app.presenter.base.BasePresenter

abstract class TrendsBasePresenter : BasePresenter<TrendsView>()
