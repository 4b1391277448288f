/*
 * Ties the base presenter to StatusView for audit status presenters.
 */
package c.p.a.h.status

import app.presenter.base.BasePresenter

abstract class StatusBasePresenter : BasePresenter<StatusView>()
