/*
 * Ties the base presenter to UploadView for upload presenters.
 */
package c.p.a.h.upload

import app.presenter.base.BasePresenter

abstract class UploadBasePresenter : BasePresenter<UploadView>()
