/*
 * Gives the media presenter's base class MediaView as its view type.
 */
package app.inject.modify

import app.presenter.base.BasePresenter

abstract class MediaPresenterBase : BasePresenter<MediaView>()
