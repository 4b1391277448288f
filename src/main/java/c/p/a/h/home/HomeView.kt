/*
 * View contract for the home screen with nothing beyond BaseView.
 */
package c.p.a.h.home

import app.presenter.base.BaseView

interface HomeView : BaseView
