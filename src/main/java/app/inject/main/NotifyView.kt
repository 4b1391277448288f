/*
 * Marker view interface for notify screens that adds nothing to BaseView.
 */
package app.inject.main

import app.presenter.base.BaseView

interface NotifyView : BaseView
