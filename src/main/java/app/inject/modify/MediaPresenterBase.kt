package app.inject.modify

import app.base.mvp.BasePresenter

/**
 * Fixes the BasePresenter view type to MediaView.
 */
abstract class MediaPresenterBase : BasePresenter<MediaView>()
