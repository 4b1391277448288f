/*
 * Shows a read-only profile detail screen for an AccountModel passed in the launching Intent.
 * Launcher.start stores the model under the "accountUser" extra, and onCreate injects and attaches
 * the presenter before initView runs. initView reads that extra and compares its id with the
 * signed-in account from AccountManager to decide whether to offer an edit action. It then sets up
 * the title bar, hides the header sections and calls bindDetails to fill the text fields and the
 * tag and hobby layouts.
 */
package com.rendalio.android.features.modify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.chat.contact.AccountManager
import app.holder.AccountInfoHolder
import app.inject.modify.EmptyPresenter
import app.inject.modify.EmptyView
import app.tag.modify.ModifyTagAdapter
import com.matisse.Matisse
import com.matisse.utils.PathUtils
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.pro.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_more.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyInfoMoreActivity : BaseActivity(), EmptyView {

    companion object Launcher {
        /**
         * The model travels as a Serializable extra, and initView reads it back under the same
         * "accountUser" key, so both places must use the same key.
         */
        fun start(context: Context, accountUser: AccountModel) {
            val intent = Intent(context, MyInfoMoreActivity::class.java)
            intent.putExtra("accountUser", accountUser)
            context.startActivity(intent)
        }
    }

    /**
     * Attached in onCreate and detached in onDestroy, so the view reference does not outlive the
     * activity.
     */
    @Inject lateinit  var myInfoMorePresenter : EmptyPresenter

    /**
     * Filled from AccountManager and compared by id with account to decide whether the viewer owns
     * the shown profile.
     */
    var currentUser: AccountModel? = null
    var account: AccountModel? = null
    override fun getLayout(): Int  = R.layout.activity_my_more

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        myInfoMorePresenter.attachView(this)

        initView()

    }

    override fun onDestroy() {
        super.onDestroy()
        myInfoMorePresenter.detachView()
    }

    fun bindDetails() {
        // Each field falls back to "-" when its value is null or empty, and units are appended
        // only to real values, so a height of "175" shows as "175cm".
        tv_height.text = if (account?.height.isNullOrEmpty()) "-" else "${account?.height}cm"
        tv_weight.text = if (account?.weight.isNullOrEmpty()) "-" else "${account?.weight}kg"
        tv_constellation.text = if (account?.constellation.isNullOrEmpty()) "-" else account?.constellation
        tv_degree.text = if (account?.degree.isNullOrEmpty()) "-" else account?.degree
        tv_signature.text = if (account?.signature.isNullOrEmpty()) "-" else account?.signature
        tv_industry.text = if (account?.industry.isNullOrEmpty()) "-" else account?.industry
        // The label and its layout are hidden or shown together, so an empty list leaves no orphan
        // heading; a fresh adapter is built on every call.
        if (account?.tagList.isNullOrEmpty()) {
            tv_tag.visibility = View.GONE
            tfl_tag.visibility = View.GONE
        }else{
            tv_tag.visibility = View.VISIBLE
            tfl_tag.visibility = View.VISIBLE

            val tagAdapter = ModifyTagAdapter(this, account?.tagList)
            tfl_tag?.adapter = tagAdapter
        }

        if (account?.hobbyList.isNullOrEmpty()) {
            tv_hobby.visibility = View.GONE
            tfl_hobby.visibility = View.GONE
        }else{
            tv_hobby.visibility = View.VISIBLE
            tfl_hobby.visibility = View.VISIBLE

            val hobbyAdapter = ModifyTagAdapter(this, account?.hobbyList)
            tfl_hobby?.adapter = hobbyAdapter
        }
    }

    fun initView() {

        // The nullable cast turns a missing extra into null instead of an exception, and the early
        // return then leaves the layout unbound.
        account = intent.getSerializableExtra("accountUser") as AccountModel?
        currentUser = AccountManager.getAccount()

        if(account == null) return


        tv_title_middle.text = "个人信息"
        // The edit action and the owner-specific section titles appear only when the two ids are
        // equal.
        if(currentUser?.id == account?.id){
            tv_title_right.text = "编辑"
            tv_title_right.visibility = View.VISIBLE
            tv_title_right.setOnClickListener {
                ModifyNewActivity.start(this)
            }

            tv_hobby.text = "我的兴趣"
            tv_tag.text = "我的标签"
        }else{
            tv_title_right.visibility = View.GONE
        }
        iv_title_left.setOnClickListener {
            finish()
        }

        // The detail header and the extra detail section are not shown here
        ll_detail_top.visibility = View.GONE

        view_line.visibility = View.GONE
        ll_detail_more.visibility = View.GONE


        // Runs last, after every visibility change above, so the tag and hobby sections end in the
        // state their lists dictate.
        bindDetails()
    }


    override fun isRegisterEventBus(): Boolean = true


    /**
     * Called on the main thread for each posted AccountInfoHolder event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(holder: AccountInfoHolder) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only a successful result for request code 26 that carries data reaches Matisse, which
        // yields the picked items, each resolved through PathUtils from its content Uri.
        if(requestCode != 26) return
        if(resultCode != Activity.RESULT_OK) return
        if(intent == null) return
        val selectedlist = Matisse.obtainResult(intent)
        selectedlist?.forEachIndexed { _, item -> PathUtils.getPath(this , item.contentUri) }

    }


}
