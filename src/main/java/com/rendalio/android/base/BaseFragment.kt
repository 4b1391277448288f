/*
 * Base fragment that gives each subclass a dependency-injection component that lasts across
 * configuration changes, a layout inflated from getLayoutId, an optional immersive status bar,
 * optional EventBus registration, and a placeholder state page. onCreate restores or assigns
 * fragmentId and looks up or builds the parent component in the shared static map;
 * onSaveInstanceState writes the id back so a recreated fragment finds the same component, and
 * onDestroy drops the entry unless the activity is changing configuration. showPlaceholder wires
 * the state page that showPageState later drives.
 */
package com.rendalio.android.base

import android.content.Context
import android.os.Bundle
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import app.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.rendalio.android.MyApplication
import app.presenter.base.BaseView
import app.chat.contact.DialogHelper
import app.di.component.AppComponent as ConfigPersistentComponent
import app.di.component.DaggerAppComponent as DaggerConfigPersistentComponent
import app.di.component.FragmentInjector as FragmentComponent
import app.di.module.FragmentModule
import com.rendalio.android.widget.state.EmptyState
import com.rendalio.android.widget.state.RetryListener
import com.rendalio.android.widget.statepage.StatePageView

import jiguang.chat.R

import java.util.concurrent.atomic.AtomicLong

abstract class BaseFragment : Fragment(), BaseView {
    companion object {
        // Components survive configuration changes, keyed by fragment id
        @JvmField
        val fragmentComponents = LongSparseArray<ConfigPersistentComponent>()
        /**
         * getAndIncrement hands each new fragment a distinct id, starting at 0, even when called
         * from several threads.
         */
        @JvmField
        val nextFragmentId = AtomicLong()
    }

    /**
     * Stays 0 until onCreate and is written to the saved bundle under "KEY_FRAGMENT_ID".
     */
    @JvmField
    var fragmentId = 0L
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentComponent: FragmentComponent
    var immersionBar: ImmersionBar? = null
    open var pageSize = 20
    /**
     * Null until showPlaceholder; every use is a safe call, so showPageState leaves the view alone
     * before then.
     */
    open var statePageView: StatePageView? = null
    @JvmField
    var emptyStateMessage: EmptyState? = null
    /**
     * 0 means showPageState never touches the page background.
     */
    @JvmField
    var BACKGROUND_RES = 0
    /**
     * Turns true once showPageState receives 4080, after which 4082 goes to a toast instead of
     * replacing the shown content.
     */
    open var IS_NOTIFY_BY_TOAST = false
    open val immersionBarEnabled: Boolean = true
    open fun isEventBusEnabled(): Boolean = false
    @LayoutRes
    abstract fun getLayoutId(): Int

    fun fragmentComponent(): FragmentComponent = fragmentComponent

    open fun initImmersionBar() {
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
        immersionBar?.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored id reuses the component from before recreation; the first new fragment takes
        // 0, the next 1.
        fragmentId = savedInstanceState?.getLong("KEY_FRAGMENT_ID") ?: nextFragmentId.getAndIncrement()
        var components = fragmentComponents.get(fragmentId)
        if (components == null) {
            components = DaggerConfigPersistentComponent.builder()
                    .module(MyApplication.getInstance(activity as Context).getAppComponent())
                    .build()
           with(fragmentComponents){put(fragmentId, components)}
        }
        // The child injector is rebuilt on every onCreate because FragmentModule holds this
        // fragment instance; only the parent component is reused.
        fragmentComponent = components.fragmentInjector(FragmentModule(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Must match the key read in onCreate, or the recreated fragment gets a new id and a new
        // component.
        outState.putLong("KEY_FRAGMENT_ID", fragmentId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (immersionBarEnabled) {
            initImmersionBar()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The isRegistered check stops a second onActivityCreated from registering again, which
        // EventBus rejects with an exception.
        if (isEventBusEnabled() && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // On rotation the entry is kept so the recreated fragment finds it through the saved id.
        if (!activity!!.isChangingConfigurations) {
            fragmentComponents.remove(fragmentId)
        }
        super.onDestroy()
        if (isEventBusEnabled()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
        if (immersionBarEnabled) {
            immersionBar?.destroy()
        }
    }

    /**
     * Example after showPlaceholder: 4081 shows with the background, then 4080 clears it, sets the
     * toast flag and hides progress, so a later 4082 only toasts.
     */
    override fun showPageState(type: Int) {
        // 4082: load error, reported by toast once content has been shown
        if (IS_NOTIFY_BY_TOAST && type == 4082) {
            showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01")
        } else {
            statePageView?.setState(type)
            if (BACKGROUND_RES != 0) {
                // 4080: content state, shown without the placeholder background
                if (type != 4080) {
                    statePageView?.setBackgroundResource(BACKGROUND_RES)
                } else {
                    statePageView?.setBackgroundResource(0)
                }
            }
        }
        if (type == 4080) {
            IS_NOTIFY_BY_TOAST = true
        }
        // 4081 leaves the loading dialog as it is.
        if (type == 4080 || type == 4082 || type == 4083) {
            showProgress(false)
        }
    }

    /**
     * 显示/隐藏等待对话框
     *
     * @param show Show/Hide
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            DialogHelper.instance.showLoading(activity)
        } else {
            DialogHelper.instance.hideLoading()
        }
    }

    /**
     * 提示信息
     *
     * @param message 信息内容
     */
    override fun showToast(message: String?) {
        ToastUtils.instance.showShort(message)
    }

    /**
     * States must be added before renderStates, which then shows 4081 through showPageState.
     */
    open fun showPlaceholder(statePageView: StatePageView, emptyMessage: String?, backgroundRes: Int, retryListener: View.OnClickListener?) {
        this.statePageView = statePageView
        BACKGROUND_RES = backgroundRes
        //添加错误状态
        if (retryListener != null) {
            // Runs the caller's listener, then opens the loading dialog, which showPageState
            // closes on 4080, 4082 or 4083.
            this.statePageView?.addState(RetryListener(View.OnClickListener { view ->
                retryListener.onClick(view)
                showProgress(true)
            }))
        }
        //添加空状态
        if (emptyMessage != null && !emptyMessage.isEmpty()) {
            emptyStateMessage = EmptyState(emptyMessage)
            this.statePageView?.addState(emptyStateMessage!!)
        }
        this.statePageView?.renderStates()
        showPageState(4081)
    }
}
