package com.rendalio.android.features.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.api.ApiEndpoints
import app.helper.JsonUtils
import app.inject.main.NotifyPresenter
import app.inject.main.NotifyView
import app.net.factory.DataManager
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.features.club.ClubFragment
import com.rendalio.android.features.discover.DiscoverFragment
import com.rendalio.android.features.home.HomeFragment
import com.rendalio.android.features.im.ImFragment
import com.rendalio.android.features.my.MyFragmentNew
import com.rendalio.android.pro.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main shell: five bottom tabs (home, discover, club, messages, my) whose fragments are added
 * when first selected and then shown or hidden, so each keeps its state and gets onHiddenChanged. It also keeps
 * the discover badge and tells the server this device's push id (user/notify).
 */
@SuppressLint("CheckResult")
class MainActivity : BaseActivity(), NotifyView {

    companion object {
        private const val KEY_CURRENT_TAB = "current_tab"

        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * Refreshes the discover badge of the MainActivity in the stack, if there is one, on the
         * UI thread of the calling screen.
         */
        fun getDiscoverBadge(activity: Activity) {
            val mainActivity = ActivityUtils.getActivityList().firstOrNull { it is MainActivity } as MainActivity?
                    ?: return
            activity.runOnUiThread { mainActivity.loadDiscoverBadge() }
        }
    }

    @Inject
    lateinit var notifyPresenter: NotifyPresenter

    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()

    private val fragments = ArrayList<Fragment>()
    private var currentTab = -1

    override fun getLayout(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        notifyPresenter.attachView(this)

        initFragments()
        initTabs()
        selectTab(savedInstanceState?.getInt(KEY_CURRENT_TAB, 0) ?: 0)

        val params = JsonObject()
        params.addProperty("registrationId", JPushInterface.getRegistrationID(this))
        notifyPresenter.sendNotify(params)
        loadDiscoverBadge()
    }

    /**
     * Fragments the system restored after a recreation are found by their tags, reused and hidden;
     * missing ones are made here and added when their tab is first selected.
     */
    private fun initFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        for (index in 0 until 5) {
            var fragment = supportFragmentManager.findFragmentByTag("tab$index")
            if (fragment == null) {
                fragment = when (index) {
                    0 -> HomeFragment()
                    1 -> DiscoverFragment()
                    2 -> ClubFragment()
                    3 -> ImFragment()
                    else -> MyFragmentNew()
                }
            } else {
                transaction.hide(fragment)
            }
            fragments.add(fragment)
        }
        transaction.commitNow()
    }

    private fun initTabs() {
        tv_tab_home.setOnClickListener { selectTab(0) }
        rl_tab_discover.setOnClickListener { selectTab(1) }
        tv_tab_club.setOnClickListener { selectTab(2) }
        tv_tab_im.setOnClickListener { selectTab(3) }
        tv_tab_my.setOnClickListener { selectTab(4) }
    }

    /**
     * Shows the fragment of the tab and hides the one shown before; the tab's label turns yellow.
     */
    private fun selectTab(index: Int) {
        if (index == currentTab) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab])
        }
        if (fragments[index].isAdded) {
            transaction.show(fragments[index])
        } else {
            transaction.add(R.id.fl_main_container, fragments[index], "tab$index")
        }
        transaction.commit()
        currentTab = index

        val tabs = arrayOf<TextView>(tv_tab_home, tv_tab_discover, tv_tab_club, tv_tab_im, tv_tab_my)
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(ContextCompat.getColor(this, if (i == index) R.color.c_ffc000 else R.color.c_9b9b9b))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_TAB, currentTab)
    }

    /**
     * The badge counts the same notices as the discover tab's task badge (message/queryNotifyCount).
     */
    fun loadDiscoverBadge() {
        disposables.add(dataManager.post(ApiEndpoints.url("message/queryNotifyCount"), JsonObject())
                .subscribe(Consumer<JsonObject> { params ->
                    val baseModel = JsonUtils.fromJsonObject(params, BaseModel::class.java)
                    val result = baseModel?.result
                    if (baseModel?.code == 200 && result is Double) {
                        setDiscoverBadgeCount(result)
                    } else {
                        setDiscoverBadgeCount(0.0)
                    }
                }, Consumer<Throwable> { setDiscoverBadgeCount(0.0) }))
    }

    /**
     * Shows the count truncated (2.9 shows "2"); zero or less hides the badge.
     */
    fun setDiscoverBadgeCount(count: Double) {
        if (count > 0) {
            tv_discover_badge.visibility = View.VISIBLE
            tv_discover_badge.text = count.toInt().toString()
        } else {
            tv_discover_badge.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        notifyPresenter.detachView()
        disposables.dispose()
    }
}
