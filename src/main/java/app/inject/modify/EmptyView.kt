/*
 * Marker view interface that adds nothing to BaseView.
 */
package app.inject.modify

import app.presenter.base.BaseView

interface EmptyView : BaseView
