/*
 * Ties the base presenter to HomeView; it adds no members of its own.
 */
package c.p.a.h.home

import app.presenter.base.BasePresenter

abstract class HomeBasePresenter : BasePresenter<HomeView>()
