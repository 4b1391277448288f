/*
 * Gives the profile presenter's base class ProfileView as its view type.
 */
package app.inject.personinfo

import app.presenter.base.BasePresenter

abstract class ProfilePresenterBase : BasePresenter<ProfileView>()
