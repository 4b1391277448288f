/*
 * Shows another user's IM profile with an add-friend button. It is launched through one of two
 * goPage overloads, passing either a plain user name or a serialized SearchResultModel; onCreate
 * reads whichever extra is present, injects dependencies, then builds the UI. initUI wires the
 * buttons and asks JMessageClient for the user's info, and a successful reply goes to updateUser,
 * which fills the profile views. Search-result fields, when present, override the IM city,
 * signature and sex, and the add button is hidden on the logged-in account's own profile.
 */
package com.rendalio.android.data.model.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.chat.contact.AccountManager
import app.chat.contact.ContactActions
import app.dialog2.GiftDialog
import app.net.factory.DataManager

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo

import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R.id
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.pro.R

import javax.inject.Inject

class AddUserInfoActivity : BaseActivity() {

    /**
     * Set by activityComponent().inject in onCreate, so reading it before then throws.
     */
    @Inject
    lateinit var dataManager: DataManager

    override fun getLayout() = R.layout.activity_add_user_info


    /**
     * Null when neither extra is present, and is then passed to getUserInfo and the dialog as is.
     */
    var userName: String? = null

    /**
     * Only set when launched through the SearchResultModel overload.
     */
    var searchResultModel: SearchResultModel? = null

    companion object {
        fun goPage(context: Context, userName: String) {
            val intent = Intent(context, AddUserInfoActivity::class.java)
            // The extra key must match the one onCreate checks.
            intent.putExtra("targetId", userName)
            context.startActivity(intent)
        }

        fun goPage(context: Context, searchResultModel: SearchResultModel) {
            val intent = Intent(context, AddUserInfoActivity::class.java)
            intent.putExtra("searchResultModel", searchResultModel)
            context.startActivity(intent)
        }
    }

    private fun initUI() {
        val ivBack: ImageView = findViewById(id.iv_title_left)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val tvTitle: TextView = findViewById(id.tv_title_middle)
        tvTitle.setText("")

        val tvAdd: TextView = findViewById(id.tv_add_friend)
        tvAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new dialog is built on each tap, set up with the injected data manager and the
                // current user name.
                var dialog = GiftDialog(this@AddUserInfoActivity)
                dialog.setup(dataManager,userName)
                dialog.show()
            }
        })

        JMessageClient.getUserInfo(userName, object : GetUserInfoCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String?, userInfo: UserInfo?) {
                // Any non-zero code or null info leaves the views as the layout defines them.
                if (responseCode == 0 && userInfo != null) {
                    updateUser(userInfo)
                }
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("targetId"))
            userName = intent.getStringExtra("targetId")
        // Read after targetId, so if both extras are present the search result's userName wins.
        if (intent.hasExtra("searchResultModel")) {
            searchResultModel = intent.getSerializableExtra("searchResultModel") as SearchResultModel?
            if (searchResultModel != null) {
                userName=searchResultModel?.userName
            }
        }
        // Injected before initUI so dataManager is ready before the add button can be tapped.
        activityComponent().inject(this)
        initUI()
    }

    fun updateUser(userInfo: UserInfo) {
        val ivHeader: RoundedImageView = findViewById(id.riv_avatar)
        ContactActions.loadUserAvatar(ivHeader, userInfo)
        val tvName: TextView = findViewById(id.tv_name)
        tvName.setText(userInfo.nickname)
        val tvid: TextView = findViewById(id.tv_id)
        tvid.setText("觅颜ID:" + userInfo.userID)

        val tvCity: TextView = findViewById(id.tv_city)
        tvCity.setText(userInfo.address)

        val tvSex: ImageView = findViewById(id.tv_sex)
        // Only female maps to the woman icon; every other gender, unknown included, shows the man
        // icon.
        tvSex.setImageResource(if (userInfo.gender === UserInfo.Gender.female) R.mipmap.sex_woman_02 else R.mipmap.sex_man_02)

        val tvsignature: TextView = findViewById(id.tv_signature)
        tvsignature.setText(userInfo.signature)

        // For an existing friend the button is disabled and relabelled to say so; otherwise it is
        // re-enabled.
        if (userInfo.isFriend) {
            val tvAdd: TextView = findViewById(id.tv_add_friend)
            tvAdd.isEnabled = false
            tvAdd.setText("已经是好友")
        } else {
            val tvAdd: TextView = findViewById(id.tv_add_friend)
            tvAdd.isEnabled = true

        }
        // Details from the search result take precedence over the IM profile
        if (searchResultModel != null) {
            tvCity.text = searchResultModel?.area
            // A null search signature falls back to placeholder text, while a null area clears the
            // city.
            tvsignature.text = searchResultModel?.signature ?: "暂无签名"
            // Here 0 maps to the man icon and any other value to the woman icon, the reverse
            // default of the IM mapping above.
            tvSex.setImageResource(if (searchResultModel?.sex == 0) R.mipmap.sex_man_02 else R.mipmap.sex_woman_02)
        }

        // Hide the add button on the current user's own profile
        if (userName == AccountManager.getAccount()?.userName) {
            val tvAdd: TextView = findViewById(id.tv_add_friend)
            tvAdd.visibility = View.GONE
        }
    }
}
