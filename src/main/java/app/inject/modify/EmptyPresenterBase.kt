/*
 * Gives the empty presenter's base class EmptyView as its view type.
 */
package app.inject.modify

import app.presenter.base.BasePresenter

abstract class EmptyPresenterBase : BasePresenter<EmptyView>()
