package app.inject.personinfo

import app.base.mvp.BasePresenter

/**
 * Fixes the BasePresenter view type to ProfileView.
 */
abstract class ProfilePresenterBase : BasePresenter<ProfileView>()
