/*
 * Shows the discover tab: click listeners on the mission, prize and ranking rows launch their
 * screens, two ranking avatars are fetched from the server, and a mission badge count is kept in
 * sync. onViewCreated injects dataManager and then runs initViews, refreshData and loadRanking in
 * that order. loadNotifyCount runs on every resume and whenever the fragment is shown again. Both
 * network calls go through dataManager.post and are held in one CompositeDisposable, which
 * onDestroyView clears so that pending subscriptions stop. updateMissionBadge sends the count to
 * the hosting MainActivity as well as to the local badge TextView.
 */
package com.rendalio.android.features.discover

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.features.main.MainActivity
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.holder.IntegerHolderE
import app.model.discover.DiscoverRankModel
import app.helper.ImageUtils
import app.helper.JsonUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("CheckResult")
class DiscoverFragment : BaseFragment() {

    override fun getLayoutId(): Int
        = com.rendalio.android.pro.R.layout.fragment_discover

    override fun isEventBusEnabled(): Boolean
        = true


    /**
     * Set in onCreate by casting the host activity. The cast throws if the host is not a
     * MainActivity, and the field is null only when no activity is attached.
     */
    var mainActivity: MainActivity? = null

    /**
     * Filled by fragmentComponent.inject in onViewCreated, so loadRanking and loadNotifyCount must
     * not run before that call.
     */
    @Inject
    internal lateinit var dataManager: DataManager

    /**
     * Holds every request subscription made by this fragment so they can all be cleared together
     * when the view is destroyed.
     */
    private val disposables = CompositeDisposable()


    override fun initImmersionBar() {
        super.initImmersionBar()
        if (immersionBar != null) {
            // The view may still be null at this point, so the title layout lookup is null-safe.
            immersionBar!!.titleBarMarginTop(view?.findViewById<RelativeLayout>(R.id.title_layout))?.init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity?

    }


    /**
     * Posts an empty JSON body and, on code 200, loads each entry's headerUrl into one avatar:
     * rankingType 2 goes to riv_rank_img1, 1 goes to riv_rank_img2, and other types are ignored.
     * When entries share a type the last one wins; for example, types [2, 1, 2] leave the third
     * entry's image in riv_rank_img1. Parse and view errors are caught and printed, and request
     * errors reach an empty consumer.
     */
    fun loadRanking() {
        disposables.add(dataManager.post(ApiEndpoints.url("ranking/ranking-one"), JsonObject())
                .subscribe(Consumer<JsonObject> { params ->
                    try {
                        val baseModel = (JsonUtils.parseBaseModelList(params, DiscoverRankModel::class.java))
                        val code = baseModel?.code
                        if (code == 200) {
                            val discoverRankModels = baseModel?.result as List<DiscoverRankModel>?
                            if (discoverRankModels != null) {
                                for (i in 0 until discoverRankModels.size) {
                                    if (discoverRankModels.get(i).rankingType == 2) {
                                        val iv1 = requireView().findViewById<View>(R.id.riv_rank_img1) as RoundedImageView
                                        ImageUtils.loadImage(iv1, discoverRankModels.get(i)?.headerUrl)
                                    } else if (discoverRankModels.get(i).rankingType == 1) {
                                        val iv1 = requireView().findViewById<View>(R.id.riv_rank_img2) as RoundedImageView
                                        ImageUtils.loadImage(iv1, discoverRankModels.get(i)?.headerUrl)
                                    }
                                }
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, Consumer<Throwable> { }))
    }

    /**
     * Needs the inflated view, so it is called from onViewCreated. The index passed to
     * DiscoverRankActivity picks its starting tab: the ranking row and riv_rank_img2 open tab 0,
     * and riv_rank_img1 opens tab 1.
     */
    fun initViews() {

        (requireView().findViewById<View>(R.id.tv_title_middle) as TextView).setText("发现")

        requireView().findViewById<View>(R.id.rl_mission).setOnClickListener { TaskCenterActivity.start(context!!) }

        requireView().findViewById<View>(R.id.rl_prize).setOnClickListener { DrawActivity.Launcher.start(context!!) }



        requireView().findViewById<View>(R.id.rl_ranking).setOnClickListener { DiscoverRankActivity.RankLauncher.start(context!!, 0) }
        (requireView().findViewById<View>(R.id.riv_rank_img1) as RoundedImageView).setOnClickListener { DiscoverRankActivity.RankLauncher.start(context!!, 1) }
        (requireView().findViewById<View>(R.id.riv_rank_img2) as RoundedImageView).setOnClickListener { DiscoverRankActivity.RankLauncher.start(context!!, 0) }
    }



    fun refreshData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first because loadRanking reads dataManager.
        fragmentComponent.inject(this)
        initViews()
        refreshData()
        loadRanking()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a fragment again after hide does not call onResume, so the badge is refreshed
        // here as well.
        if (!hidden) {
            loadNotifyCount()
        }
    }

    override fun onResume() {
        super.onResume()
        loadNotifyCount()
    }

    /**
     * A non-200 code, any exception while parsing, or a request error all reset the badge to 0. On
     * success, result is cast to Double, and a non-numeric result throws into the catch, which
     * also resets it to 0.
     */
    fun loadNotifyCount() {
        val requestParams = JsonObject()
        disposables.add(dataManager.post(ApiEndpoints.url("message/queryNotifyCount"), requestParams)
                .subscribe(Consumer<JsonObject> { params ->
                    try {
                        val baseModel = JsonUtils.fromJsonObject(params, BaseModel::class.java)
                        val code = baseModel?.code
                        if (code != 200) {
                            updateMissionBadge(0.0)
                        } else {
                            val taskNum = baseModel?.result as Double
                            updateMissionBadge(taskNum)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        updateMissionBadge(0.0)
                    }
                },
                        Consumer<Throwable> { updateMissionBadge(0.0) }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()

    }

    /**
     * MainActivity is updated even when this fragment's view is gone. The local badge shows the
     * integer part of the count, so 3.7 shows "3", and 0 or a negative count hides it.
     */
    fun updateMissionBadge(taskNum: Double) {
        if (mainActivity != null) {
            mainActivity!!.setDiscoverBadgeCount(taskNum)
        }
        if (view == null) return
        if (taskNum > 0) {
            requireView().findViewById<View>(R.id.tv_mission_new).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_mission_new).setText(taskNum.toInt().toString() + "")
        } else {
            requireView().findViewById<View>(R.id.tv_mission_new).setVisibility(View.GONE)
        }
    }

    /**
     * Delivered on the main thread, so refreshData can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: IntegerHolderE?) {
        refreshData()

    }
}
