package app.inject.modify

import app.base.mvp.BasePresenter

/**
 * Fixes the BasePresenter view type to EmptyView.
 */
abstract class EmptyPresenterBase : BasePresenter<EmptyView>()
