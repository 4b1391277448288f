/*
 * Shows a vertical, snapping list of user rows that each hold a video player, and handles likes,
 * gifts, reports and profile opening from those rows. onViewCreated injects dependencies, attaches
 * the presenter, reads the category and builds the refresh layout and list. onResume makes the
 * first load, then decides on later resumes whether to continue the paused video or restart
 * auto-play. Data flows from loadData through the presenter back into showHomeUsers and
 * hideLoading, which fill the adapter and close the refresh or load-more state. Scroll callbacks
 * keep firstVisiblePosition current for autoPlayVideo, and likePosition carries the tapped row
 * into likeTrend.
 */
package com.rendalio.android.features.home.hot

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.chat.contact.AccountManager
import app.net.local.Analytics
import app.net.factory.DataManager
import app.dialog2.GiftDialog
import app.dialog2.MoreOptionsDialog
import app.dialog2.TwoButtonDialog
import app.holder.UserNotifyHolder
import app.helper.JsonUtils
import app.home.users.HomeUserPresenter
import app.home.users.HomeUserView
import app.api.ApiEndpoints
import app.common.core.playback.PlayCounter as TabCounter
import com.google.gson.JsonObject
import app.base.util.VersionUtils
import app.util.Logger
import com.blankj.utilcode.util.ToastUtils
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.pro.R
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.HomeUserModel
import com.rendalio.android.features.home.hot.adapter.CityAdapter
import com.rendalio.android.features.other.NewOtherActivity
import com.rendalio.android.features.other.OtherActivity
import com.rendalio.android.features.pay.PayActivity
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_hot.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements HomeUserView so the presenter can deliver results. Those results reach the fragment
 * only between attachView in onViewCreated and detachView in onDestroyView.
 */
class CityFragment : BaseFragment(), HomeUserView {

    companion object {

    }
    /**
     * Returns lazyLoad, which is fixed at true, so this fragment always asks for EventBus delivery
     * to onEventBusCome.
     */
    override fun isEventBusEnabled(): Boolean {
        return lazyLoad
    }

    /**
     * Written on every onScrolled callback; autoPlayVideo reads it instead of asking the layout
     * manager itself.
     */
    private var firstVisiblePosition: Int = 0

    private var lastVisiblePosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot
    }

    /**
     * Releases every player before reloading, so no video from a row about to be replaced keeps
     * playing. Resetting to page 1 makes showHomeUsers replace the list rather than append to it.
     */
    fun refresh() {
        Jzvd.releaseAllVideos()
        curPage = 1
        loadData(curPage, sex)
    }

    @Inject lateinit var cityPresenter: HomeUserPresenter


    @Inject lateinit var dataManager: DataManager

    var adapter: CityAdapter? = null

    /**
     * Drives showHomeUsers: page 1 replaces the data and later pages append. The load-more
     * listener increments it before calling loadData.
     */
    var curPage = 1

    /**
     * Sent with every request, defaulting to 2; setSex changes it.
     */
    private var sex: Int = 2

    /**
     * onViewCreated overwrites this from the arguments, defaulting to "热门". onResume compares it
     * with "热门" and "最新" to pick which TabCounter counter applies, and loadData passes it to the
     * presenter.
     */
    var category = "最新"

    /**
     * Stays true until the first onResume runs the initial refresh. Before that, setSex only
     * stores its value, and that first load uses it.
     */
    private var firstLoad = true

    private val lazyLoad = true

    /**
     * Adapter position of the row autoPlayVideo last chose, where -1 means none. With -1, the next
     * autoPlayVideo acts even when row 0 is first visible.
     */
    var playingPosition = -1

    lateinit var snapHelper: PagerSnapHelper
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Example with a pageSize of 10: a first page of 10 rows replaces the data and enables
     * load-more, while 3 rows disables it. An empty first page shows page state 4083. Later pages
     * append and keep load-more on, or call loadMoreEnd(true) when empty. Any code other than 200,
     * including a null model, shows 4082.
     */
    override fun showHomeUsers(model: BaseModel<List<HomeUserModel>>?) {
        if (model?.code == 200) {
            val datas = model?.result
            if (curPage == 1) {
                // The elvis operator binds tighter than the comparison, so null data counts as
                // size 0.
                if (datas?.size ?: 0 > 0) {
                    adapter?.setNewData(datas)
                    if (datas?.size ?: 0 < pageSize) {
                        adapter?.setEnableLoadMore(false)
                    } else {
                        adapter?.setEnableLoadMore(true)
                    }
                } else {
                    showPageState(4083)
                }
            } else {
                if (datas?.size ?: 0 > 0) {
                    adapter?.addData(datas!!)
                    adapter?.setEnableLoadMore(true)
                } else {
                    adapter?.loadMoreEnd(true)
                }
            }
        } else {
            showPageState(4082)
        }
    }

    /**
     * Closes both the pull-to-refresh indicator and the adapter's load-more state, because either
     * one may have started the request.
     */
    override fun hideLoading() {
        srl_hot.finishRefresh()
        adapter?.loadMoreComplete()
    }

    /**
     * Detaching after the view is gone keeps late presenter results away from removed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cityPresenter.detachView()
    }

    /**
     * Runs on the main thread, so notifyItemChanged may be called directly. Every row whose
     * userName matches is updated. eventType 1 sets isFriend and 3 clears it; any other type
     * leaves the flag alone but still notifies the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: UserNotifyHolder?) {
        event ?: return
        Logger.log("UserNotifyEvent", "UserNotifyEvent" + event.toString())
        adapter?.data?.forEachIndexed { index: Int, userModel: HomeUserModel ->
            if (userModel.userName == event?.value?.userName) {
                if (event.value?.eventType == 1) {
                    userModel.isFriend = true
                } else if (event.value?.eventType == 3) {
                    userModel.isFriend = false
                }
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Both shared counters go up on every pause and resume, including those of other instances of
     * this class.
     */
    override fun onPause() {
        super.onPause()
        Logger.log("HotFragment", "onPause")
        TabCounter.hotCount = TabCounter.hotCount + 1
        TabCounter.latestCount = TabCounter.latestCount + 1
        Jzvd.goOnPlayOnPause()
    }

    /**
     * Trace for "热门": the previous resume left hotCount at 0, this fragment's pause makes it 1 and
     * this resume makes it 2. It then continues the paused video. If another instance paused or
     * resumed in between, the count is higher and auto-play restarts instead.
     */
    override fun onResume() {
        super.onResume()
        Logger.log("HotFragment", "onResume")
        TabCounter.hotCount = TabCounter.hotCount + 1
        TabCounter.latestCount = TabCounter.latestCount + 1
        // The first resume loads data instead of touching playback.
        if (firstLoad) {
            refresh()
            firstLoad = false
        } else {
            if ((category == "热门" && TabCounter.hotCount == 2) || (category == "最新" && TabCounter.latestCount == 2)) {
                Jzvd.goOnPlayOnResume()
            } else {
                // Clearing the position stops autoPlayVideo from skipping because the same row is
                // still first visible.
                playingPosition = -1
                autoPlayVideo(rv_hot)
            }
        }
        // Resets only this category's counter, so the next pause and resume pair counts from 0.
        if (category == "热门") {
            TabCounter.hotCount = 0
        } else {
            TabCounter.latestCount = 0
        }
        // Re-queried on every resume to decide whether rows show the report option.
        loadAuditStatus()
    }

    /**
     * Injection must come before attachView because cityPresenter is lateinit. Category is read
     * here, before the first load, which happens in onResume. Clicking the placeholder retries
     * through refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentComponent.inject(this)
        cityPresenter.attachView(this)
        category = arguments?.getString("extra_text") ?: "热门"
        showPlaceholder(spv_hot, "", jiguang.chat.R.color.c_1d1a1a, View.OnClickListener {
            refresh()
        })
        initSmartRefresh()
        initRecyclerView()
    }

    /**
     * PagerSnapHelper makes each fling settle on a single item, and the idle callback then plays
     * the first visible row.
     */
    fun initRecyclerView() {
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rv_hot)
        adapter = CityAdapter(R.layout.item_home_city_new, object : MyJzvdStd.OnJzvdClickListener {
            override fun onViewClick(position: Int) {
                playVideoAt(position)
            }
        })
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_hot.layoutManager = layoutManager
        rv_hot.adapter = adapter
        rv_hot.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Auto-play runs only once scrolling stops, so players are not restarted in the
                // middle of a scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    (autoPlayVideo(recyclerView))
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val linearLayout = recyclerView.layoutManager as LinearLayoutManager
                firstVisiblePosition = linearLayout.findFirstVisibleItemPosition()
                lastVisiblePosition = linearLayout.findLastVisibleItemPosition()
            }
        })
        // The row model is looked up by position when the click happens, not when the row is
        // bound.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val model: HomeUserModel? = this@CityFragment.adapter?.data?.get(position)
            when (view.id) {

                // The add and gift buttons both open the same gift dialog for the row's user.
                R.id.iv_add -> {
                    val dialog = GiftDialog(context!!)
                    dialog.setup(dataManager, model?.userName)
                    dialog.show()
                }

                R.id.iv_gift -> {
                    val dialog = GiftDialog(context!!)
                    dialog.setup(dataManager, model?.userName)
                    dialog.show()
                }

                // A like needs at least 1 ticket; otherwise checkTicketBalance shows its dialog
                // and the handler returns. If nothing is stored under the key yet, the marker is
                // saved and a confirmation dialog is shown before sending. Later likes are sent
                // directly. A row with no lastTrendId sends nothing.
                R.id.iv_zan -> {
                    if (!checkTicketBalance(1, "请充值后在进行点赞操作")) return@setOnItemChildClickListener
                    val likedModel: HomeUserModel? = this@CityFragment.adapter?.data?.get(position)
                    // likePosition names the row that likeTrend takes when the request is sent.
                    likePosition = position
                    val key = "SP_APP_FIRST_ZAN"
                    if (TextUtils.isEmpty(Analytics.getValue(key))) {
                        Analytics.putValue(key, "is_zan")

                        val dialog = TwoButtonDialog(context!!)
                        dialog.setMessageWithButton("提示", "点赞需要消耗1钻石", "确定", View.OnClickListener {
                            dialog.dismiss()
                            if (likedModel?.lastTrendId != null) {
                                likeTrend(model?.userName!!, likedModel.lastTrendId!!.toInt())
                            }
                        })
                        dialog.show()
                    } else {
                        if (likedModel?.lastTrendId != null) {
                            likeTrend(model?.userName!!, likedModel.lastTrendId!!.toInt())
                        }
                    }
                }

                // Fetches user info first so the row's isFriend flag is current. Only responseCode
                // 0 continues, and a null context means the fragment is detached, so the callback
                // stops. The friend flag picks the friend or stranger type for NewOtherActivity.
                R.id.riv_avatar -> {
                    val model: HomeUserModel? = this@CityFragment.adapter?.data?.get(position)
                    JMessageClient.getUserInfo(model?.userName, object : GetUserInfoCallback() {
                        override fun gotResult(responseCode: Int, responseMessage: String?, userInfo: UserInfo?) {
                            if (responseCode == 0) {
                                model?.isFriend = userInfo?.isFriend
                                val ctx = context ?: return
                                NewOtherActivity.start(ctx, model?.userName, if (userInfo?.isFriend == true) OtherActivity.getFriendType() else OtherActivity.getStrangerType(), model?.nickname, false)
                            }
                        }
                    })
                }

                // MoreOptionsDialog passes the clicked view to the listener, and that TextView's
                // text is sent as the report type.
                R.id.tv_jubao -> {

                    val listener = View.OnClickListener { v ->
                        val tv = v as TextView
                        val text = tv.text.toString()
                        reportUser(model?.userName, text)
                    }
                    val dialog = MoreOptionsDialog(context!!, listener)
                    dialog.show()
                }
            }
        }
        // Tapping anywhere on a row toggles that row's player.
        adapter?.setOnItemClickListener { adapter, view, position ->
            playVideoAt(position)
        }

        // Load-more stays off until showHomeUsers receives a full first page. The preload
        // threshold is pageSize − 4, for example 6 rows when the page size is 10.
        adapter?.setEnableLoadMore(false)
        adapter?.setPreLoadNumber(pageSize - 4)
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Incrementing before the request means showHomeUsers sees a page above 1 and appends.
            curPage++
            loadData(curPage, sex)
        }, rv_hot)
    }

    var likePosition: Int = 0

    fun initSmartRefresh() {
        // The refresh layout's own load-more is off because the adapter handles paging.
        srl_hot.setEnableLoadMore(false)
        srl_hot.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })
    }

    /**
     * Posts the app version. The report option becomes visible only when the code is 200 and the
     * result equals 0.0. Any other result, a null parse or a request error hides it. Gson reads an
     * untyped number as Double, hence the cast.
     */
    private fun loadAuditStatus() {
        val params = JsonObject()
        params.addProperty("version", VersionUtils.versionName())
        dataManager
                .post(ApiEndpoints.url("version/audit"), params)
                .subscribe(Consumer<JsonObject> { requestParams ->
                    val model = JsonUtils.fromJsonObject(requestParams,
                            BaseModel::class.java)
                    if (model != null && model.code == 200) {

                        if ((model.result as Double?) == 0.0) {
                            adapter?.isReportVisible = true

                        } else {
                            adapter?.isReportVisible = false

                        }
                    } else {
                        adapter?.isReportVisible = false
                    }

                }, Consumer { throwable ->
                    adapter?.isReportVisible = false
                })
    }

    /**
     * 钻石够不够
     * @param num 需要的数量
     * @param tips 提示语
     */
    fun checkTicketBalance(num: Int, tips: String): Boolean {
        // Returns true only when an account exists and its ticketAmount is at least num. Otherwise
        // it shows a dialog whose button opens PayActivity, and returns false at once without
        // waiting for a top-up.
        if (AccountManager.loadAccount() != null &&
                AccountManager.loadAccount()?.ticketAmount != null &&
                AccountManager.loadAccount()?.ticketAmount!! >= num) {
            return true
        } else {
            val dialog = TwoButtonDialog(context!!)
            dialog.setMessageWithButton("余额不足", tips, "充值", View.OnClickListener {
                dialog.dismiss()
                PayActivity.start(context!!)
            })
            dialog.show()
            return false
        }
    }

    /**
     * Acts only when the row has at least two imgs entries and its view holder is currently bound.
     * Rows that are off-screen are ignored.
     */
    fun playVideoAt(position: Int) {
        val finalModel = adapter?.data?.get(position)
        if (finalModel?.imgs?.size ?: 0 > 0) {
            val firstImg = finalModel?.imgs?.get(0)
            if (finalModel?.imgs?.size ?: 0 > 1) {
                val secondImg = finalModel?.imgs?.get(1)
                val viewHolder: RecyclerView.ViewHolder? = rv_hot?.findViewHolderForAdapterPosition(position)
                if (viewHolder != null) {
                    val jzVideoPlayerStandard = (viewHolder as BaseViewHolder).getView<MyJzvdStd>(R.id.jzvdStd)
                    jzVideoPlayerStandard.playOrPause()
                }
            }
        }
    }

    /**
     * Before the first resume this only stores the value; afterwards it reloads from page 1.
     */
    fun setSex(sex: Int) {
        this.sex = sex
        if (!firstLoad) {
            refresh()
        }
    }

    /**
     * Example: after scrolling from row 2 to row 3, firstVisiblePosition is 3 and playingPosition
     * is 2, so all players are released, 3 is recorded and row 3's player starts. It starts only
     * if the player is visible and its state is 0 or 5. The position is recorded even when nothing
     * starts, so a later idle on that row does not try again. Any Throwable is printed rather than
     * thrown out of the scroll callback.
     */
    fun autoPlayVideo(recyclerView: RecyclerView?) {
        Logger.log("HotFragment", "autoPlayVideo")
        try {
            if (firstVisiblePosition == playingPosition) return
            Jzvd.releaseAllVideos()
            playingPosition = firstVisiblePosition
            val viewHolder = if (recyclerView != null) recyclerView.findViewHolderForAdapterPosition(playingPosition) else null
            if (viewHolder != null) {
                val jzVideoPlayerStandard = (viewHolder as BaseViewHolder).getView<MyJzvdStd>(R.id.jzvdStd)
                if (jzVideoPlayerStandard != null && jzVideoPlayerStandard.visibility == View.VISIBLE
                        && (jzVideoPlayerStandard.state == 0
                                || jzVideoPlayerStandard.state == 5)) {
                    jzVideoPlayerStandard.startVideo()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a progress toast first. Only code 200 gets the thank-you toast; a failed parse, any
     * other code or a request error shows the failure toast.
     */
    private fun reportUser(userName: String?, typeValue: String) {
        ToastUtils.showShort("正在上报, 请稍候")

        val params = JsonObject()
        params.addProperty("userName", userName)
        params.addProperty("typeValue", typeValue)
        dataManager
                .post(ApiEndpoints.url("user/tip-off"), params)
                .subscribe(Consumer<JsonObject> { requestParams ->
                    val model = JsonUtils.fromJsonObject(requestParams,
                            BaseModel::class.java)
                    if (model != null && model.code == 200) {
                        ToastUtils.showShort("感谢您的反馈, 系统将在24小时内处理")
                    } else {
                        ToastUtils.showShort("举报失败, 请稍后重试")
                    }
                }, Consumer { throwable -> ToastUtils.showShort("举报失败, 请稍后重试") })
    }

    /**
     * The row object is captured before the request, so indexOf finds it even if its position has
     * shifted. If a refresh has removed it, rowPosition is -1 and nothing changes. A code other
     * than 200 toasts the server's message.
     */
    fun likeTrend(userName: String?, trendId: Int) {
        val params = JsonObject()
        params.addProperty("userName", userName)
        params.addProperty("trendId", trendId)
        val likedRow = adapter?.data?.getOrNull(likePosition)
        dataManager.post(ApiEndpoints.url("trends/like"), params)
                .subscribe(Consumer<JsonObject> { requestParams ->
                    try {
                        val model = JsonUtils.parseUserLikeModel(requestParams)
                        if (model?.code != 200) {
                            ToastUtils.showShort("" + model.message)
                            return@Consumer
                        }

                        val rowPosition = adapter?.data?.indexOf(likedRow) ?: -1
                        if (model.result != null && likedRow != null && rowPosition >= 0) {
                            // The returned count replaces likeCount. A count above 0 shows the
                            // liked icon, the count and the animation; otherwise the row shows the
                            // unliked icon and "0".
                            likedRow.likeCount = model.result
                            val viewHolder = rv_hot?.findViewHolderForAdapterPosition(rowPosition)
                            if (viewHolder != null) {
                                val itemZan = (viewHolder as BaseViewHolder).getView<ImageView>(R.id.iv_zan)
                                val tvZanCount = viewHolder.getView<TextView>(R.id.tv_zan_count)
                                if (likedRow.likeCount != null && likedRow.likeCount!!.toInt() > 0) {
                                    itemZan.setImageResource(R.mipmap.icon_like_dynamic)
                                    tvZanCount.text = "" + likedRow.likeCount
                                    itemZan.startAnimation(AnimationUtils.loadAnimation(context, R.anim.like_click_anim))
                                } else {
                                    itemZan.setImageResource(R.mipmap.icon_unlike_btn)
                                    tvZanCount.text = "0"
                                }
                            }
                            // Notifying lets the adapter rebind the row from the updated
                            // likeCount, including when its view holder was not bound.
                            adapter?.notifyItemChanged(rowPosition)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, IgnoreErrorConsumer)
    }

    /**
     * The curPage and sex parameters shadow the fields. The category goes to the presenter
     * separately, and results return through showHomeUsers and hideLoading.
     */
    private fun loadData(curPage: Int, sex: Int) {
        val params = JsonObject()
        params.addProperty("curPage", curPage)
        params.addProperty("pageSize", pageSize)
        params.addProperty("sex", sex)
        cityPresenter.loadUsers(params, category)
    }

    /**
     * Passed as the error consumer of the like request, so a failed request ends silently rather
     * than reaching RxJava's handling for a missing onError.
     */
    object IgnoreErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
        }
    }

}
