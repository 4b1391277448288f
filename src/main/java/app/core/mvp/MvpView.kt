package app.core.mvp

/**
 * What every presenter may ask of its view: a page state (4080 content, 4081 loading, 4082 error,
 * 4083 empty), the progress dialog and a toast. BaseFragment and BaseActivity implement it.
 */
interface MvpView {
    fun showPageState(type: Int)
    fun showProgress(show: Boolean)
    fun showToast(message: String?)
}
