/*
 * Ties the base presenter to TagView for tag presenters.
 */
package c.p.a.h.tag

import app.presenter.base.BasePresenter

abstract class TagBasePresenter : BasePresenter<TagView>()
