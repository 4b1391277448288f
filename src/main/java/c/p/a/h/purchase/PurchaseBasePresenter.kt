/*
 * Ties the base presenter to PurchaseView for purchase presenters.
 */
package c.p.a.h.purchase

import app.presenter.base.BasePresenter

abstract class PurchaseBasePresenter : BasePresenter<PurchaseView>()
