package com.rendalio.android.base

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import app.chat.contact.DialogHelper
import app.di.component.ActivityInjector
import app.di.component.DaggerAppComponent
import app.di.module.ActivityModule
import app.presenter.base.BaseView
import app.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.rendalio.android.MyApplication
import com.rendalio.android.widget.state.EmptyState
import com.rendalio.android.widget.state.RetryListener
import com.rendalio.android.widget.statepage.StatePageView

import jiguang.chat.R

import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's screens: the layout from getLayout(), EventBus registration when
 * isRegisterEventBus() says so, the status bar, the injector, and the BaseView calls (toast,
 * progress dialog, page states 4080 content / 4081 loading / 4082 error / 4083 empty).
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {
    companion object {
        /** Rows asked for per page by the paged lists. */
        const val PAGE_ROW = 20
    }

    protected var mImmersionBar: ImmersionBar? = null
    private var activityInjector: ActivityInjector? = null
    private var statePageView: StatePageView? = null

    @LayoutRes
    abstract fun getLayout(): Int

    open fun isRegisterEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        initImmersionBar()
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    open fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
        mImmersionBar?.init()
    }

    /**
     * Built once per activity from the application's data component.
     */
    fun activityComponent(): ActivityInjector {
        if (activityInjector == null) {
            activityInjector = DaggerAppComponent.builder()
                    .module(MyApplication.getInstance(this).getAppComponent())
                    .build()
                    .activityInjector(ActivityModule(this))
        }
        return activityInjector as ActivityInjector
    }

    override fun onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        mImmersionBar?.destroy()
        DialogHelper.hideLoading()
        super.onDestroy()
    }

    /**
     * Adds the empty state (when a message is given) and the retry state (when a click is given)
     * to the view, and shows it loading.
     */
    fun initStatePageView(view: StatePageView, statusMessage: String?, messageTextColor: Int = 0, retryClick: View.OnClickListener? = null) {
        statePageView = view
        if (retryClick != null) {
            view.addState(RetryListener(View.OnClickListener { v ->
                retryClick.onClick(v)
                showProgress(true)
            }))
        }
        if (!statusMessage.isNullOrEmpty()) {
            view.addState(EmptyState(statusMessage, messageTextColor))
        }
        view.renderStates()
        showPageState(4081)
    }

    override fun showPageState(type: Int) {
        statePageView?.setState(type)
        // These states end loading, so any progress dialog is hidden.
        if (type == 4080 || type == 4082 || type == 4083) {
            showProgress(false)
        }
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            DialogHelper.showLoading(this)
        } else {
            DialogHelper.hideLoading()
        }
    }

    open fun hideLoading() {
        showProgress(false)
    }

    override fun showToast(message: String?) {
        ToastUtils.instance.showShort(message)
    }
}
