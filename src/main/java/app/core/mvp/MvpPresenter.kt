package app.core.mvp

import io.reactivex.disposables.CompositeDisposable

/**
 * Base of every presenter: holds the view between attachView and detachView. Replies that arrive
 * after detachView find a null view and are dropped.
 */
abstract class MvpPresenter<V : MvpView> {

    var view: V? = null
        private set

    /** Subscriptions kept for the attached view; cleared when a load begins and on detachView. */
    private val subscriptions = CompositeDisposable()

    val isViewAttached: Boolean
        get() = view != null

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
        clearSubscriptions()
    }

    /**
     * Throws when no view is attached, so a request is never made for a screen that is gone.
     */
    fun checkViewAttached() {
        if (!isViewAttached) throw IllegalStateException("attachView(view) must be called before a request")
    }

    /**
     * Marks the start of a load. The indicator itself is the screen's (a refresh layout, a list
     * footer), which the view's hideLoading ends; here only the kept subscriptions are cleared.
     */
    fun showLoading() {
        clearSubscriptions()
    }

    fun clearSubscriptions() {
        subscriptions.clear()
    }
}
