package c.p.a.h.tag

import c.app.client.base.mvp.BasePresenter

/**
 * Ties the tag presenter base to TagView for its subclasses.
 */
abstract class TagBasePresenter : BasePresenter<TagView>()
