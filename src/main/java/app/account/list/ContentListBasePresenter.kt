/*
 * Abstract presenter base that fixes BasePresenter's view type to ContentListView.
 */
package app.account.list

import app.presenter.base.BasePresenter

abstract class ContentListBasePresenter : BasePresenter<ContentListView>()
