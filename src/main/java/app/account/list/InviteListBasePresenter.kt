package app.account.list

import com.app.android.base.mvp.BasePresenter

/**
 * Fixes InviteListView as the view type for invite list presenters.
 */
abstract class InviteListBasePresenter : BasePresenter<InviteListView>()
