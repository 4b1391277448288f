package c.p.a.h.purchase

import c.app.client.base.mvp.BasePresenter

/**
 * Ties the purchase presenter base to PurchaseView for its subclasses.
 */
abstract class PurchaseBasePresenter : BasePresenter<PurchaseView>()
