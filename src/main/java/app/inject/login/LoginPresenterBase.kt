/*
 * Gives the login presenter's base class LoginView as its view type.
 */
package app.inject.login

import app.presenter.base.BasePresenter

abstract class LoginPresenterBase  : BasePresenter<LoginView>()
