package app.inject.modify

import app.base.mvp.BaseView

/**
 * Declares nothing beyond BaseView.
 */
interface EmptyView : BaseView
