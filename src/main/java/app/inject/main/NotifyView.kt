package app.inject.main

import app.base.mvp.BaseView

/**
 * Declares nothing beyond BaseView; NotifyPresenter only calls base view methods.
 */
interface NotifyView : BaseView
