/*
 * A view type with no members of its own, extending MvpView.
 */
package app.presenter.base

import app.core.mvp.MvpView

interface BaseView : MvpView
