package c.p.a.h.status

import c.app.client.base.mvp.BasePresenter

/**
 * Ties the status presenter base to StatusView for its subclasses.
 */
abstract class StatusBasePresenter : BasePresenter<StatusView>()
