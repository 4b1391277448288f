/*
 * Bottom-sheet dialog for choosing a gift and a quantity, then either sending it to a friend or
 * opening a friend request that carries the gift. Callers construct it and then call setup, which
 * stores the DataManager and user name and starts three independent requests: the balance config,
 * the gift list and the friend state from the messaging client. Each response writes straight into
 * a field or the views, and both send buttons compare price times giftCount against the loaded
 * balance before acting. The chosen gift and count live in selectedIndex and giftCount, which are
 * set by the item click listener and setGiftCount.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.contact.AccountManager
import app.chat.contact.DialogHelper
import app.helper.JsonUtils
import app.api.ApiEndpoints
import app.net.factory.DataManager
import app.util.ToastUtils
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import com.gcssloop.widget.PagerGridLayoutManager
import com.gcssloop.widget.PagerGridSnapHelper
import com.google.gson.JsonObject
import com.rendalio.android.R.id
import com.rendalio.android.data.model.GiftModel
import com.rendalio.android.data.model.UserMoneyConfigModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.friend.AddFriendActivity
import com.rendalio.android.features.home.hot.adapter.GiftAdapter
import com.rendalio.android.pro.R
import io.reactivex.functions.Consumer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator

/**
 * Each subscribe call below returns a Disposable that is not kept, and this annotation silences
 * the lint check about that.
 */
@SuppressLint("CheckResult")
class GiftDialog(context: Context) : Dialog(context, R.style.DialogFloatingWithNoDim) {

    /**
     * Stays null until setup runs; every request goes through a safe call, so before setup the
     * loaders do nothing.
     */
    private var dataManager: DataManager? = null
    private var userName: String? = null
    /**
     * Defaults to 0, so the first gift in the list counts as chosen until the user taps another.
     */
    private var selectedIndex: Int = 0
    private var giftCount: Int = 1
    private var giftAdapter: GiftAdapter? = null
    /**
     * Null until the user/config response is parsed; the balance checks then read the balance as
     * 0, so any gift with a positive price is refused.
     */
    private var moneyConfig: UserMoneyConfigModel? = null

    init {
        setContentView(R.layout.dialog_gift_friends)
        val window = this.window
        val lp = window?.attributes
        // Pins the window to the bottom edge at full width, with a height that wraps its content,
        // so it acts as a bottom sheet.
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        setCanceledOnTouchOutside(true)

        val circleNavigator = CircleNavigator(context!!)
        // The dot count starts at 2 and follows the page count. At 8 gifts a page, more than 16
        // gifts fill a third page.
        circleNavigator.circleCount = 2
        circleNavigator.setCircleColor(-0x1)
        val magicIndicator: MagicIndicator = findViewById(id.magic_indicator)
        magicIndicator.navigator = circleNavigator
        // The paging grid shows 2 rows of 4 gifts per page, and the snap helper below makes swipes
        // stop on whole pages.
        val pagerLayoutManager = PagerGridLayoutManager(2, 4, 1)
        val rvGift: RecyclerView = findViewById(id.rv_gift)
        rvGift.layoutManager = pagerLayoutManager
        pagerLayoutManager.setAllowContinuousScroll(true)
        pagerLayoutManager.setPageListener(object : PagerGridLayoutManager.PageListener {

            // The current page is pushed into the indicator as a selection plus a scroll with zero
            // offset, which moves the dot at once without animating across.
            override fun onPageSelect(index: Int) {
                //当前第几页
                findViewById<MagicIndicator>(id.magic_indicator).onPageSelected(index)
                findViewById<MagicIndicator>(id.magic_indicator).onPageScrolled(index, 0f, 0)
            }

            // Called when the page count changes, for example after setNewData, so the dot count
            // follows the real number of pages.
            override fun onPageSizeChanged(allPage: Int) {
                circleNavigator.circleCount = allPage
                circleNavigator.notifyDataSetChanged()
            }
        })

        giftAdapter = GiftAdapter(R.layout.item_gift_recycler)
        val rvGiftl: RecyclerView = findViewById(id.rv_gift)
        rvGiftl.adapter = giftAdapter!!
        // Remembers the tapped position for the send buttons and tells the adapter to redraw every
        // item so the highlight moves.
        giftAdapter!!.setOnItemClickListener { adapter, view, position ->
            selectedIndex = position
            giftAdapter?.selectedPosition = position
            giftAdapter?.notifyDataSetChanged()
        }
        val pagerSnapHelper = PagerGridSnapHelper()
        pagerSnapHelper.attachToRecyclerView(findViewById(id.rv_gift))

        // Toggles the quantity picker panel; choosing a quantity through setGiftCount hides it
        // again.
        findViewById<LinearLayout>(id.ll_num).setOnClickListener {
            val ll_dialog = findViewById<LinearLayout>(id.ll_dialog)
            if (ll_dialog.getVisibility() == View.VISIBLE)  ll_dialog.setVisibility(View.GONE)
            else ll_dialog.visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(id.ll_100).setOnClickListener {
            setGiftCount(100)
        }
        findViewById<LinearLayout>(id.ll_66).setOnClickListener {
            setGiftCount(66)
        }
        findViewById<LinearLayout>(id.ll_10).setOnClickListener {
            setGiftCount(10)
        }
        findViewById<LinearLayout>(id.ll_5).setOnClickListener {
            setGiftCount(5)
        }
        findViewById<LinearLayout>(id.ll_1).setOnClickListener {
            setGiftCount(1)
        }

        // This button is visible only for non-friends (see refreshFriendState). If the balance
        // covers the gift, it opens the add-friend screen with the gift and the user name, or an
        // empty name when that is null. The dialog closes in every case, even when no gift is
        // loaded or the balance is too low.
        findViewById<TextView>(id.tv_define).setOnClickListener {
            val gift  = giftAdapter?.data?.getOrNull(selectedIndex)?.price
            if (gift != null) {
                val giftTotal = gift * giftCount
                val tokenAmount: Int = moneyConfig?.ticketAmount ?: 0
                // Example: price 10 and count 66 give 660; a balance of 500 fails and shows the
                // top-up message instead.
                if (giftTotal <= tokenAmount) {
                    val item = giftAdapter?.data?.getOrNull(selectedIndex)
                    item?.let {
                        AddFriendActivity.startWithGift(context,userName?:"",it)
                    }
                } else {
                    DialogHelper.instance.showMessage(context, "您当前余额不足，充值后才可送礼物")
                }
            }
            dismiss()
        }

        findViewById<ImageView>(id.iv_close).setOnClickListener { dismiss() }

        // Friend-only path: it sends directly if the balance covers price times count, and
        // otherwise keeps the dialog open and shows the message.
        findViewById<TextView>(id.tv_send).setOnClickListener {

            val gift  = giftAdapter?.data?.getOrNull(selectedIndex)?.price
            if (gift != null) {
                val giftTotal = gift * giftCount
                val tokenAmount: Int = moneyConfig?.ticketAmount ?: 0
                if (giftTotal <= tokenAmount) {
                    sendGift()
                } else {
                    DialogHelper.instance.showMessage(context, "您当前余额不足，充值后才可送礼物")
                }
            }
        }
    }

    /**
     * Nothing changes unless responseCode is 0, so on failure the layout keeps its inflated
     * visibility. A friend sees the direct send row; anyone else sees the add-friend confirm
     * button and its tip.
     */
    fun refreshFriendState() {
        JMessageClient.getUserInfo(userName, object : GetUserInfoCallback() {
            override fun gotResult(responseCode: Int, responseDesc: String?, info: UserInfo?) {
                if (responseCode == 0) {
                    if (info?.isFriend == true) {
                        findViewById<LinearLayout>(id.ll_send).visibility = View.VISIBLE
                        findViewById<TextView>(id.tv_define).visibility = View.GONE
                        findViewById<TextView>(id.tv_gift_tips).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(id.ll_send).visibility = View.GONE
                        findViewById<TextView>(id.tv_define).visibility = View.VISIBLE
                        findViewById<TextView>(id.tv_gift_tips).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Posts the gift id at selectedIndex, the count, the recipient and an empty message. On
     * success it saves the returned account, shows the new ticket balance and closes the dialog;
     * any error goes to ToastErrorConsumer.
     */
    private fun sendGift() {
        val params = JsonObject()
        params.addProperty("giftId", giftAdapter?.data?.get(selectedIndex)?.id)
        params.addProperty("count", giftCount)
        params.addProperty("userName", userName)
        params.addProperty("message", "")
        dataManager
                ?.post(ApiEndpoints.url("gift/send"), params)
                ?.subscribe(Consumer { jsonRoot ->
                    ToastUtils.instance.showShort("礼物收到了！")

                    val user = JsonUtils.parseBaseModel(jsonRoot, AccountModel::class.java)
                    val account = user?.result
                    if (account != null) {
                        AccountManager.saveAccount(account)
                    }

                    findViewById<TextView>(id.tv_balance).text = user.result?.ticketAmount?.toString() ?: ""
                    dismiss()
                }, ToastErrorConsumer())

    }

    /**
     * Shows a short failure toast for any error in the send request, whatever its cause.
     */
    private class ToastErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

            ToastUtils.instance.showShort("送礼失败了！")
        }
    }

    /**
     * Parse failures are caught and printed, and network errors are swallowed by
     * NoOpErrorConsumerB; in both cases moneyConfig keeps its previous value.
     */
    fun loadUserConfig(){
        dataManager
                ?.get(ApiEndpoints.url("user/config"))
                ?.subscribe(Consumer { jsonRoot ->
                    try {
                        val result = JsonUtils.parseBaseModel(jsonRoot, UserMoneyConfigModel::class.java)
                        moneyConfig = result.result
                        findViewById<TextView>(id.tv_balance).text = moneyConfig?.ticketAmount?.toString() ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, NoOpErrorConsumerB())
    }

    /**
     * dataManager must be assigned before the three loaders run, since each of them reads it.
     * Their responses can arrive in any order.
     */
    fun setup(dataManager: DataManager, userName: String?) {
        this.dataManager = dataManager
        this.userName = userName
        loadUserConfig()
        loadGiftList()
        refreshFriendState()
    }

    /**
     * The parameter is the gift quantity, not a position; it is shown as "+n" and closes the
     * quantity picker.
     */
    fun setGiftCount(index: Int) {
        findViewById<TextView>(id.tv_num).text = "+$index"
        giftCount = index
        findViewById<LinearLayout>(id.ll_dialog).visibility = View.GONE
    }

    /**
     * A single request for page 1 with up to 100 gifts, which fills at most 13 pages of 8. A
     * response that arrives while the dialog is not showing is dropped, so if setup runs before
     * show() the list can stay empty.
     */
    fun loadGiftList() {
        val params = JsonObject()
        params.addProperty("curPage", 1)
        params.addProperty("pageSize", 100)
        dataManager
                ?.post(ApiEndpoints.url("gift/list"), params)
                ?.subscribe(Consumer<JsonObject> { params ->
                    val result = JsonUtils.parseBaseModelList(params, GiftModel::class.java)
                    // 当前的 Dialog 是显示状态 才去设置内容
                    if (isShowing) {
                        giftAdapter?.setNewData(result.result)
                    }
                }, NoOpErrorConsumerA())
    }


    /**
     * Ignores gift-list errors, so the grid stays as it was; supplying an error consumer keeps
     * RxJava from passing the error on as unhandled.
     */
    private class NoOpErrorConsumerA : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }

    /**
     * Ignores config errors in the same way, so the balance text stays as it was.
     */
    private class NoOpErrorConsumerB : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }

}
