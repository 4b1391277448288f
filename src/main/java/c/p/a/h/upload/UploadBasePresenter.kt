package c.p.a.h.upload

import c.app.client.base.mvp.BasePresenter

/**
 * Ties the upload presenter base to UploadView for its subclasses.
 */
abstract class UploadBasePresenter : BasePresenter<UploadView>()
