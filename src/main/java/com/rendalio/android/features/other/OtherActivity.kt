/*
 * Shows another user's profile screen and lets the viewer chat with them, add them as a friend or
 * send a gift, depending on how they relate. onCreate injects dependencies, attaches the
 * presenter, reads the intent extras, builds the views and then requests the account through the
 * presenter. The presenter answers through setAccount, which ends any refresh and copies the
 * account into the header views, the photo strip and ProfileFragment. Pull-to-refresh runs the
 * same load again, so every load ends in one setAccount call. The two page titles and the two
 * fragments are matched by list index.
 */
package com.rendalio.android.features.other

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.main.core.appbar.AppBarOffsetListener
import app.main.core.appbar.AppBarOffsetListener.OffsetState
import app.dialog2.GiftDialog
import app.helper.ImageUtils
import app.inject.other.AccountPresenter
import app.inject.other.AccountView
import app.net.factory.DataManager

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.base.adapter.EasyFragmentPagerAdapter
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.ContentModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.features.friend.AddFriendActivity
import com.rendalio.android.features.my.adapter.MyPhotoAdapter
import com.rendalio.android.features.my.profile.ProfileFragment
import com.rendalio.android.features.my.trends.TrendsFragment
import com.rendalio.android.features.preview.PreviewActivity
import com.rendalio.android.pro.R

import javax.inject.Inject

import jiguang.chat.activity.ChatActivity

import kotlinx.android.synthetic.main.activity_other.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class OtherActivity : BaseActivity(), AccountView {

    // Values of the "isWhom" extra: how the shown user relates to the viewer.
    companion object {
        private var SELF_TYPE = 1
        private var FRIEND_TYPE = 2
        private var STRANGER_TYPE = 3

        fun getSelfType(): Int = SELF_TYPE
        fun getFriendType(): Int = FRIEND_TYPE
        fun getStrangerType(): Int = STRANGER_TYPE
    }

    override fun getLayout(): Int = R.layout.activity_other

    @Inject lateinit var otherPresenter: AccountPresenter
    @Inject lateinit var dataManager: DataManager

    private var account: AccountModel? = null
    private var photoAdapter: MyPhotoAdapter? = null
    private var userName: String? = null
    private var title: String? = null
    /**
     * The default of 1 equals SELF_TYPE, so when no "isWhom" extra is passed, the gift and friend
     * buttons are hidden.
     */
    private var whom: Int = 1
    private var fromChat = false
    private var profileFragment: ProfileFragment? = null
    private var trendsFragment: TrendsFragment? = null
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val titles: MutableList<String> = mutableListOf()

    private fun initPhotoList() {
        photoAdapter = MyPhotoAdapter(R.layout.item_my_photo)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_other_photo.layoutManager = layoutManager
        rv_other_photo.adapter = photoAdapter
        photoAdapter?.setOnItemClickListener { adapter, view, position ->
            val content = ContentModel()
            content.imgList = account?.imgList
            content.position = position
            PreviewActivity.start(this, content)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        // Paired with detachView in onDestroy, which covers the presenter's whole lifetime with this
        // view.
        otherPresenter.attachView(this)
        // The extras must be read before initView, because initFragments passes userName to
        // TrendsFragment and the friend button uses both whom and userName.
        userName = intent.getStringExtra("userName")
        whom = intent.getIntExtra("isWhom", 1)
        fromChat = intent.getBooleanExtra("fromChat", false)
        if(intent.hasExtra("title")){
            title = intent.getStringExtra("title")
        }
        initView()
        loadUserInfo()
    }

    private fun initRefresh() {
        srl_my.setOnRefreshListener {
            loadUserInfo()
        }
    }

    private fun initView() {
        // Only SELF_TYPE and FRIEND_TYPE are matched explicitly; STRANGER_TYPE and any unknown
        // value fall into else and get the add-friend icon.
        when (whom) {
            SELF_TYPE -> {
                iv_gift.visibility = View.GONE
                iv_friend.visibility = View.GONE
            }
            FRIEND_TYPE -> iv_friend.setImageResource(R.mipmap.button_talk)
            else -> iv_friend.setImageResource(R.mipmap.button_friend)
        }
        iv_title_left.setOnClickListener { finish() }
        iv_gift.setOnClickListener {
            val dialog = GiftDialog(this)
            dialog.setup(dataManager, account?.userName)
            dialog.show()
        }
        iv_friend.setOnClickListener {
            if(whom == getFriendType()){
                // When this screen was opened from a chat, finishing goes back instead of stacking
                // another ChatActivity on top.
                if(fromChat){
                    finish()
                }else{
                    val intent = Intent(this, ChatActivity::class.java)
                    intent.putExtra("conv_title", title)
                    intent.putExtra("targetId", userName)
                    startActivity(intent)
                }
            }else{
                // The !! throws if the activity was started without a "userName" extra.
                AddFriendActivity.start(this, userName!!)
            }
        }
        initRefresh()
        initPhotoList()
        initIndicator()
        appbar.addOnOffsetChangedListener(object : AppBarOffsetListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: OffsetState?) {
                // Every state other than COLLAPSED, including states between expanded and
                // collapsed, scrolls the trends list back to the top.
                if(state != AppBarOffsetListener.OffsetState.COLLAPSED){
                    trendsFragment?.scrollToTop()
                }
            }
        })
    }

    private fun initIndicator() {
        // The title order must match the fragment order in initFragments, profile first and trends
        // second, because the indicator and the pager share page indices.
        titles.add("个人简介")
        titles.add("动态")
        bindIndicator(partIndicator, titles)
        initFragments()
        initViewPager()
    }

    private fun initFragments() {
        profileFragment = ProfileFragment()
        fragments.add(profileFragment!!)
        trendsFragment = TrendsFragment()
        trendsFragment?.setUserName(userName)
        fragments.add(trendsFragment!!)
    }

    private fun initViewPager() {
        viewpager.adapter = EasyFragmentPagerAdapter(supportFragmentManager, fragments)
        // With the limit set to the page count (2), neither fragment is destroyed when it goes
        // off-screen.
        viewpager.offscreenPageLimit = fragments.size
    }

    private fun bindAccount() {
        tv_age.text = "${account?.age}岁丨${account?.area}"
        tv_name.text = account?.nickname
        ImageUtils.loadRoundImage(riv_avatar, account?.headerUrl)
        // Only a sex value of exactly 0 shows the male icon; null and every other value show the
        // female icon.
        if (account?.sex != null && account?.sex == 0) {
            iv_sex.setImageResource(R.mipmap.button_man_pressed)
        } else {
            iv_sex.setImageResource(R.mipmap.button_women_pressed)
        }
        tv_signature.text = "个性签名：${account?.signature}"
        val photos = account?.imgList
        // A null or empty list leaves the adapter as it was, so photos from an earlier load stay
        // visible. count gets the full size while the data is capped: with 8 photos, count is 8
        // and only the first 5 are shown.
        if(photos != null && photos.isNotEmpty()){
            photoAdapter?.count = photos.size
            photoAdapter?.setNewData(if (photos.size > 5) photos.subList(0, 5) else photos)
        }
        // The fragment receives the model through a property rather than a constructor argument,
        // because it exists before the account has loaded.
        profileFragment?.accountModel = account
    }

    override fun onDestroy() {
        super.onDestroy()
        otherPresenter.detachView()
    }

    private fun bindIndicator(indicator: MagicIndicator, titles: MutableList<String>) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The count is read from the live titles list each time, so the indicator follows
            // whatever titles holds.
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.textSize = 14f
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#FFFFFF")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#FFFFFF")
                colorTransitionPagerTitleView.setOnClickListener {
                    // Tapping a title switches the pager to the same index; the reverse direction,
                    // pager to indicator, is wired by ViewPagerHelper.bind below.
                    viewpager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(context, jiguang.chat.R.color.c_ffc000))
                indicator.mode = 1
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                return indicator
            }
        }
        indicator.navigator = commonNavigator
        // Pager scroll and selection events are forwarded to the indicator so the line and title
        // colours follow swipes.
        ViewPagerHelper.bind(indicator, viewpager)
    }

    override fun setAccount(result: BaseModel<AccountModel>?) {
        // The refresh spinner is stopped before the result is checked, so it also stops on a
        // failed or null response.
        srl_my.finishRefresh()
        // Only code 200 with a non-null result replaces account and rebinds the views; any other
        // response keeps the previous data on screen.
        if (result?.code == 200 && result.result != null) {
            account = result.result!!
            bindAccount()
        }
    }

    private fun loadUserInfo() {
        val params = JsonObject()
        // The request body is a JSON object with the single "userName" field, taken from the
        // intent extra.
        params.addProperty("userName", userName)
        otherPresenter.loadAccount(params)
    }

}
