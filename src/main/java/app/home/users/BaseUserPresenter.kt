/*
 * Binds the shared BasePresenter to UserView so subclasses get a typed view.
 */
package app.home.users

import app.presenter.base.BasePresenter

abstract class BaseUserPresenter : BasePresenter<UserView>()
