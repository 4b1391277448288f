/*
 * Sets up the app process and routes JMessage IM events into the local contact and group stores.
 * onCreate runs environment, SDK, analytics, screen-adaptation and pull-to-refresh setup, then
 * registers this object with JMessageClient. JMessageClient delivers events to the onEvent and
 * onEventMainThread overloads by parameter type. Contact events update FriendEntry and
 * FriendRecommendEntry rows and the shared JGApplication.forAddFriend list, while group approval
 * and refusal events go to GroupApprovalCallback and RefuseGroupCallback. Results reach the UI as
 * EventBus posts, and a Dagger ApplicationComponent is built lazily on request.
 */
package com.rendalio.android

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex

import com.scwang.smartrefresh.layout.api.RefreshLayout

import app.config.AppComponent
import app.helper.AppConfig
import app.holder.ContactNotifyTypeHolder
import app.holder.UserNotifyHolder
import app.di.component.ApplicationComponent
import app.di.component.DaggerApplicationComponent
import app.di.module.ApplicationModule
import app.di.module.NetworkModule
import app.chat.contact.AccountManager
import app.chat.contact.ContactActions

import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.event.ContactNotifyEvent
import cn.jpush.im.android.api.event.GroupApprovalEvent
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent
import cn.jpush.im.android.api.event.LoginStateChangeEvent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.UserInfo

import com.baidu.mapapi.SDKInitializer
import com.base.BaseApplication
import com.matisse.ui.activity.matisse.MatisseActivity
import com.rendalio.android.data.model.UserNotifyModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.umeng.commonsdk.UMConfigure

import jiguang.chat.R
import jiguang.chat.application.JGApplication
import jiguang.chat.database.FriendEntry
import jiguang.chat.database.FriendRecommendEntry
import jiguang.chat.entity.Event
import jiguang.chat.entity.EventType
import jiguang.chat.entity.FriendInvitation
import jiguang.chat.entity.NotificationClickEventReceiver
import jiguang.chat.location.service.LocationService
import jiguang.chat.pickerimage.utils.StorageUtil
import jiguang.chat.utils.CustomMsgUtil
import jiguang.chat.utils.SharePreferenceManager
import jiguang.chat.utils.SimpleCommonUtils
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils

import org.greenrobot.eventbus.EventBus

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.external.ExternalAdaptInfo

/**
 * 功能描述：Application
 **/

class MyApplication : BaseApplication() {
    /**
     * Cached Dagger component; it stays null until getAppComponent is first called.
     */
    private var appComponent: ApplicationComponent? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // load during the SDK setup onCreate performs.
        MultiDex.install(base)
    }

    /**
     * 给Activity添加适配信息
     */
    fun setupAutoSizeAdapt(){
        // ExternalAdaptInfo(true, 400f) makes AutoSize adapt MatisseActivity by screen width
        // against a 400 dp design width, registered from outside the activity.
        val autoSizeConfig = AutoSizeConfig.getInstance()
        // 属于非侵入式适配
        autoSizeConfig.getExternalAdaptManager().addExternalAdaptInfoOfActivity(MatisseActivity::class.java,ExternalAdaptInfo(true,400f))
    }

    fun getAppComponent(): ApplicationComponent {
        // The component is built on the first call, and every later call returns that same
        // instance.
        if (appComponent == null) {
            val appBuilder = DaggerApplicationComponent.builder()
            appBuilder.applicationModule(ApplicationModule(this))
            appBuilder.networkModule(NetworkModule())
            appComponent = appBuilder.build()
        }
        return appComponent as ApplicationComponent
    }

    private fun initEnvironment() {
        //产品
        AppConfig.logServerType(AppConfig.ServerType.product)
    }

    private fun initAutoSize() {
        // Logging is switched off and custom fragment adaptation is enabled before the listener is
        // attached and AutoSize is started below.
        val config = AutoSizeConfig.getInstance().setLog(false).setCustomFragment(true)
        config.setOnAdaptListener(AdaptLogListener())

        // AutoSize is started through its multi-process entry point after the config above is in
        // place; the MatisseActivity rule is added afterwards.
        AutoSize.initCompatMultiProcess(this)

        setupAutoSizeAdapt()
    }

    private fun initSdks() {
        c.g.f.a.a.a_2.a(this)

        //极光推送
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        //初始化极光IM
        StorageUtil.init(this, AppComponent.getStoragePath())
        //百度地图
        SDKInitializer.initialize(applicationContext)
        // Fills the companion's locationService after the Baidu map SDK is initialized; reads
        // before this line see null.
        locationService = LocationService(applicationContext)

        //初始化jmessage
        JMessageClient.init(this, true)
        JMessageClient.setDebugMode(false)
        //初始化极光缓存
        SharePreferenceManager.init(this, "MiTu")
        JMessageClient.setNotificationFlag(7)
        // Constructed after JMessageClient.init and SharePreferenceManager.init, so both are
        // already initialized when it is created; the instance is not stored here.
        NotificationClickEventReceiver(this)
    }

    private fun initSmartRefresh() {
        // These creators are global defaults. Every SmartRefreshLayout created later gets a
        // ClassicsHeader with these primary colors and a ClassicsFooter with a white accent,
        // unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            layout.setPrimaryColorsId(R.color.c_1d1a1a, R.color.c_ffc000) //全局设置主题颜色
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->
            ClassicsFooter(context).setAccentColor(ContextCompat.getColor(context,R.color.white))
        }
    }

    private fun initUmeng() {
        //初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,"")
        UMConfigure.setLogEnabled(false)
    }

    /**
     * The main process is the one whose name equals the package name. A process named like
     * package:remote returns false, as does a pid missing from the running list.
     */
    fun isMainProcess(): Boolean {
        val pid = Process.myPid()
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses
        for (process in processes) {
            if (process.pid == pid) {
                return applicationInfo.packageName == process.processName
            }
        }
        return false
    }

    /**
     * Order matters: initSdks runs JMessageClient.init and SharePreferenceManager.init, which must
     * happen before this object registers for IM events and before any handler reads the cached
     * counters.
     */
    override fun onCreate() {
        super.onCreate()
        initEnvironment()
        initSdks()
        initUmeng()
        initAutoSize()
        initSmartRefresh()

        //注册事件
        JMessageClient.registerEventReceiver(this)//极光消息接收

        //主进程初始化
        if (isMainProcess()) {
            c.h.a.a_2.a(this)
        }
    }

    /**
     * JMessageClient calls this for contact events. Each branch handles one ContactNotifyEvent
     * type; any other type is only logged.
     */
    fun onEvent(event: ContactNotifyEvent) {
        LogUtils.e("MyApplication", "ContactNotifyEvent type=" + event.type)
        // The current user's entry scopes every lookup and every new row below to this account.
        var mMyInfo = ContactActions.myUserEntry
        val reason = event.reason
        val fromUsername = event.fromUsername
        val appkey = event.getfromUserAppKey()
        if (event.type == ContactNotifyEvent.Type.invite_accepted) {
            //收到的邀请被接受
            var entry: UserNotifyModel? = UserNotifyModel()
            // Posted at once with eventType 1, before the sender's profile has been fetched;
            // contact deletion uses 3.
            entry!!.eventType = 1
            entry!!.userName = fromUsername
            EventBus.getDefault().post(UserNotifyHolder(entry))
            // The friend row is written only after the profile arrives, and only if none exists
            // yet, so a repeated acceptance neither duplicates the friend nor re-posts the contact
            // notification.
            JMessageClient.getUserInfo(fromUsername, appkey, object : GetUserInfoCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String?, info: UserInfo?) {
                    if (responseCode == 0 && info != null) {
                        val nickname = info.nickname
                        var nameStr: String
                        nameStr = if (TextUtils.isEmpty(nickname)) info.userName else nickname
                        if (FriendEntry.getFriend(mMyInfo, fromUsername, appkey) == null) {
                            val friend = FriendEntry(info.userID, fromUsername, info.notename, info.nickname,
                                    appkey, info.avatar, nameStr, SimpleCommonUtils.getLetter(nameStr), mMyInfo)
                            friend.save()

                            //通知通讯录信息
                            EventBus.getDefault().post(ContactNotifyTypeHolder(ContactNotifyEvent.Type.invite_accepted))
                        }
                    }
                }
            })
            // Runs right away, without waiting for the profile lookup above: the stored
            // recommendation, if any, is marked ACCEPTED.
            val friendEntry = FriendRecommendEntry.getEntry(mMyInfo, fromUsername, appkey)
            friendEntry?.state = FriendInvitation.ACCEPTED.value
            friendEntry?.save()
            // A single conversation is created only when none exists, and it is announced with an
            // Event of type createConversation.
            val conv = JMessageClient.getSingleConversation(fromUsername)
            if (null == conv) {
                val conversation = Conversation.createSingleConversation(fromUsername)
                val event1 = Event.Builder()
                        .setType(EventType.createConversation)
                        .setConversation(conversation)
                        .build()
                EventBus.getDefault().post(event1)
            }
        } else if (event.type == ContactNotifyEvent.Type.invite_declined) {
            //收到的邀请被拒绝，这时需更新本地username状态
            JGApplication.forAddFriend.remove(fromUsername)
            // Removing the sender from forAddFriend above lets a later invite_received from them
            // pass the duplicate check. The recommendation, if present, is marked BE_REFUSED with
            // the decline reason.
            val friendEntry = FriendRecommendEntry.getEntry(mMyInfo, fromUsername, appkey)
            friendEntry?.state = FriendInvitation.BE_REFUSED.value
            friendEntry?.reason = reason
            friendEntry?.save()
        } else if (event.type == ContactNotifyEvent.Type.invite_received) {
            //收到好友邀请
            if (JGApplication.forAddFriend.size > 0) {
                // A sender already in forAddFriend returns early, so a repeated invitation is
                // neither fetched nor counted.
                for (userName in JGApplication.forAddFriend) {
                    if (userName == fromUsername) {
                        return
                    }
                }
                JGApplication.forAddFriend.add(fromUsername)
            } else {
                JGApplication.forAddFriend.add(fromUsername)
            }
            // Once the sender's profile arrives, FriendRecommendCallback saves the INVITED record
            // and raises the new-friend count.
            JMessageClient.getUserInfo(fromUsername, appkey,
                    FriendRecommendCallback(mMyInfo, fromUsername, appkey, reason))
        } else if (event.type == ContactNotifyEvent.Type.contact_deleted) {
            //EventBus 通知联系人变化
            val notifyEntry = UserNotifyModel()
            // eventType 3 marks a deletion for UserNotifyHolder subscribers, as 1 marks an
            // accepted invite.
            notifyEntry.eventType = 3
            notifyEntry.userName = fromUsername
            EventBus.getDefault().post(UserNotifyHolder(notifyEntry))
            JGApplication.forAddFriend.remove(fromUsername)
            // The local friend row is deleted if present, and the contact list is notified whether
            // or not a row existed.
            val friend = FriendEntry.getFriend(mMyInfo, fromUsername, appkey)
            friend?.delete()
            //通知通信录信息
            EventBus.getDefault().post(ContactNotifyTypeHolder(ContactNotifyEvent.Type.contact_deleted))
        }
    }

    /**
     * Dispatched on the main thread, where the toasts below can be shown.
     */
    fun onEventMainThread(event: LoginStateChangeEvent) {
        LogUtils.e("MyApplication", "LoginStateChangeEvent")
        val reason = event.reason
        val myInfo = event.myInfo
        // When the event carries the user's info, the user name is cached before
        // JMessageClient.logout, so it remains available after the session ends.
        if (null != myInfo) {
            SharePreferenceManager.setCachedUsername(myInfo.userName)
            JMessageClient.logout()
        }
        // Only a password change and a user_logout show a toast and call
        // AccountManager.logoutAndGoLogin; any other reason does nothing beyond the logout above.
        if (reason != null) {
            when (reason) {
                LoginStateChangeEvent.Reason.user_password_change -> {
                    com.blankj.utilcode.util.ToastUtils.showShort("您的账号账号密码已改变")
                    AccountManager.logoutAndGoLogin()
                }
                LoginStateChangeEvent.Reason.user_logout -> {
                    com.blankj.utilcode.util.ToastUtils.showShort("您的账号在其他设备上登陆")
                    AccountManager.logoutAndGoLogin()
                }
                else -> {
                }
            }
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        // Unregisters the receiver that onCreate registered.
        JMessageClient.unRegisterEventReceiver(this)
    }

    fun onEvent(event: GroupApprovalEvent) {
        LogUtils.e("MyApplication", "GroupApprovalEvent type=" + event.type)
        val mMyInfo = ContactActions.myUserEntry
        val type = event.type
        val groupId = event.gid
        // The sender's profile is fetched first; GroupApprovalCallback then fetches the approval
        // users and stores the entry.
        event.getFromUserInfo(GroupApprovalCallback(event, groupId, type, mMyInfo))
    }

    fun onEvent(event: GroupApprovalRefuseEvent) {
        LogUtils.e("MyApplication", "GroupApprovalRefuseEvent ")
        val mMyInfo = ContactActions.myUserEntry
        val groupId = event.gid
        // The refused users are fetched as a list, and RefuseGroupCallback stores a record for the
        // first of them.
        event.getToUserInfoList(RefuseGroupCallback(mMyInfo, groupId))
    }

    fun onEvent(event: MessageEvent) {
        LogUtils.e("MyApplication", "MessageEvent" + event.getMessage().toJson())
        // Each incoming message has its JSON logged and is then passed to
        // CustomMsgUtil.getMsgGiftModel, whose return value is discarded.
        CustomMsgUtil.getMsgGiftModel(event.message)
    }

    companion object {
        /**
         * Set in initSdks and null until then.
         */
        var locationService: LocationService? = null

        fun getInstance(context: Context): MyApplication {
            // Works from any Context of this app because applicationContext is the MyApplication
            // instance; the cast fails if another Application class is in use.
            return context.applicationContext as MyApplication
        }
    }
}
