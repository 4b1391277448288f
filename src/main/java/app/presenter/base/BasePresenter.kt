package app.presenter.base

import app.core.mvp.MvpPresenter

/**
 * Fixes the presenter's view type to BaseView for presenters with no specific view.
 */
abstract class BasePresenter : MvpPresenter<BaseView>()
