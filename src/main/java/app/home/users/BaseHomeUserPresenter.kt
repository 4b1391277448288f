/*
 * Binds the shared BasePresenter to HomeUserView so subclasses get a typed view.
 */
package app.home.users

import app.presenter.base.BasePresenter

abstract class BaseHomeUserPresenter : BasePresenter<HomeUserView>()
