package c.p.a.h.home

import c.app.client.base.mvp.BasePresenter

/**
 * Ties the home presenter base to HomeView for its subclasses.
 */
abstract class HomeBasePresenter : BasePresenter<HomeView>()
