package app.account.list

import com.app.android.base.mvp.BasePresenter

/**
 * Fixes ContentView as the view type for content presenters.
 */
abstract class ContentBasePresenter: BasePresenter<ContentView>()
