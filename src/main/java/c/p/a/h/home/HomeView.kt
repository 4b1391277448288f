package c.p.a.h.home

import c.app.client.base.mvp.BaseView

/**
 * Adds no methods beyond those BaseView already declares.
 */
interface HomeView : BaseView
