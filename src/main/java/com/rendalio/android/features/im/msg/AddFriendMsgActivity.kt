/*
 * Shows one list of pending requests and picks which fragment goes into ll_content from an int
 * extra. Callers start it through Launcher, which writes the type and, for the third kind, a party
 * id. onCreate reads both back with defaults of 1 and 0. It then injects dependencies and sets up
 * the page-state view before building the title bar and content.
 */
package com.rendalio.android.features.im.msg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.features.discover.TaskMsgFragment
import app.net.factory.DataManager
import jiguang.chat.R
import jiguang.chat.activity.fragment.FriendFragment
import jiguang.chat.activity.fragment.GroupFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_friend_msg.*

class AddFriendMsgActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager
    // 1 selects FriendFragment, 2 GroupFragment and 3 TaskMsgFragment; read from the
    // isAddFriendMsg extra.
    private var msgType: Int = 1
    // Only used when msgType is 3; stays 0 when the caller used start instead of startWithPartyId.
    private var partyId: Int = 0

    companion object Launcher {
        fun start(context: Context, msgType: Int) {
            val intent = Intent(context, AddFriendMsgActivity::class.java)
            intent.putExtra("isAddFriendMsg", msgType)
            context.startActivity(intent)
        }

        fun startWithPartyId(context: Context, msgType: Int, partyId: Int) {
            val intent = Intent(context, AddFriendMsgActivity::class.java)
            intent.putExtra("isAddFriendMsg", msgType)
            intent.putExtra("partyId", partyId)
            context.startActivity(intent)
        }
    }


    override fun getLayout(): Int {
        return com.rendalio.android.pro.R.layout.activity_add_friend_msg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before anything reads dataManager, which is lateinit and would
        // throw if touched first.
        activityComponent().inject(this)

        msgType = intent.getIntExtra("isAddFriendMsg", 1)
        partyId = intent.getIntExtra("partyId", 0)

        initStatePageView(spv_msg, null)
        showPageState(4080)
        initUI()
    }

    private fun initUI() {
        iv_title_left.setOnClickListener {
            finish()
        }
        tv_title_middle.text = "待处理请求"

        // Any msgType other than 1, 2 or 3 leaves ll_content with no fragment.
        when(msgType)
        {
            1-> replaceFragment(FriendFragment())
            2-> replaceFragment(GroupFragment())
            3-> replaceFragment(TaskMsgFragment(partyId))
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        // commit schedules the replace, so the fragment attaches after this call returns rather
        // than inside it.
        supportFragmentManager.beginTransaction().replace(R.id.ll_content, fragment).commit()
    }
}
