package app.inject.main

import app.base.mvp.BasePresenter

/**
 * Fixes the BasePresenter view type to NotifyView.
 */
abstract class NotifyPresenterBase : BasePresenter<NotifyView>()
