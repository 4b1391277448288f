package app.inject.trends

import app.base.mvp.BasePresenter

/**
 * Fixes the view type to TrendsView for the trends presenter.
 */
abstract class TrendsBasePresenter : BasePresenter<TrendsView>()
