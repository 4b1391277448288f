package app.presenter.base

import app.core.mvp.MvpPresenter

/**
 * The presenter base the app's presenters extend, with their screen's view V; DefaultPresenter,
 * which has no view of its own, takes BaseView.
 */
abstract class BasePresenter<V : BaseView> : MvpPresenter<V>()
