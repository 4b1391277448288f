package app.account.list

import com.app.android.base.mvp.BasePresenter

/**
 * Fixes ContentListView as the view type for content list presenters.
 */
abstract class ContentListBasePresenter : BasePresenter<ContentListView>()
