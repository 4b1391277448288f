/*
 * Gives the notify presenter's base class NotifyView as its view type.
 */
package app.inject.main

import app.presenter.base.BasePresenter

abstract class NotifyPresenterBase : BasePresenter<NotifyView>()
