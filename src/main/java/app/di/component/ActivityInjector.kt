/*
 * Declares one inject entry point per activity class, so the object that
 * AppComponent.activityInjector builds from an ActivityModule can fill that activity's
 * dependencies. The overloads differ only in parameter type, and Kotlin picks among them at
 * compile time from the declared type of the argument, not its runtime class. An activity must
 * therefore pass a reference typed as itself, for example this inside LoginActivity, to reach
 * inject(LoginActivity). The same object held in a variable typed as BaseActivity resolves to the
 * base overload instead.
 */
package app.di.component

import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.im.AddUserInfoActivity
import com.rendalio.android.features.club.ActiveCreateActivity
import com.rendalio.android.features.club.ActiveDetailActivity
import com.rendalio.android.features.club.ActiveListActivity
import com.rendalio.android.features.club.ClubCreateActivity
import com.rendalio.android.features.club.ClubDetailActivity
import com.rendalio.android.features.details.HotDetailActivity
import com.rendalio.android.features.discover.ApplyTaskActivity
import com.rendalio.android.features.discover.DiscoverRankActivity
import com.rendalio.android.features.discover.DrawActivity
import com.rendalio.android.features.discover.PublishTaskActivity
import com.rendalio.android.features.discover.TaskDetailActivity
import com.rendalio.android.features.draw.DrawRecordActivity
import com.rendalio.android.features.friend.AddFriendActivity
import com.rendalio.android.features.friend.NewFriendActivity
import com.rendalio.android.features.friend.SearchResultActivity
import com.rendalio.android.features.im.msg.AddFriendMsgActivity
import com.rendalio.android.features.login.EmailBindActivity
import com.rendalio.android.features.login.EmailCodeActivity
import com.rendalio.android.features.login.LoginActivity
import com.rendalio.android.features.login.SetPwdActivity
import com.rendalio.android.features.login.personinfo.PersonInfoActivity
import com.rendalio.android.features.main.MainActivity
import com.rendalio.android.features.modify.ModifyActivity
import com.rendalio.android.features.modify.ModifyNewActivity
import com.rendalio.android.features.modify.MyInfoMoreActivity
import com.rendalio.android.features.my.identify.IdentifyCompanyActivity
import com.rendalio.android.features.my.identify.IdentifySelectActivity
import com.rendalio.android.features.my.identify.IdentifySingleActivity
import com.rendalio.android.features.my.invite.InviteFriendActivity
import com.rendalio.android.features.my.record.MyAccountActivity
import com.rendalio.android.features.my.record.MyChargeRecordActivity
import com.rendalio.android.features.my.record.MyGiftActivity
import com.rendalio.android.features.my.record.MySendGiftActivity
import com.rendalio.android.features.my.record.MySendRedPacketActivity
import com.rendalio.android.features.my.record.MyWithdrawRateActivity
import com.rendalio.android.features.my.record.MyWithdrawRecordActivity
import com.rendalio.android.features.my.record.WithdrawActivity
import com.rendalio.android.features.my.record.WithdrawBindCareActivity
import com.rendalio.android.features.my.record.WithdrawComfirmActivity
import com.rendalio.android.features.my.record.WithdrawIdentifyActivity
import com.rendalio.android.features.my.record.WithdrawNextActivity
import com.rendalio.android.features.my.record.WithdrawSuccessActivity
import com.rendalio.android.features.other.NewOtherActivity
import com.rendalio.android.features.other.OtherActivity
import com.rendalio.android.features.packet.OpenPacketDetailActivity
import com.rendalio.android.features.packet.PacketClubActivity
import com.rendalio.android.features.packet.PacketInOutListActivity
import com.rendalio.android.features.packet.PacketSendActivity
import com.rendalio.android.features.pay.CommActivity
import com.rendalio.android.features.pay.PayActivity
import com.rendalio.android.features.publish.PublishActivity
import com.rendalio.android.features.record.RecordActivity
import com.rendalio.android.features.setup.SetUpActivity
import com.rendalio.android.features.splash.SplashActivity
import com.rendalio.android.features.tag.TagActivity
import com.rendalio.android.features.verification.UploadVideoActivity
import com.rendalio.android.features.verification.VerificationActivity
import com.rendalio.android.features.verification.result.VerificationResultActivity
import jiguang.chat.activity.ChatActivity
import jiguang.chat.activity.ChatDetailActivity
import jiguang.chat.activity.SearchContactsActivity

/**
 * Adding an activity means adding its import and an overload here. Without its own overload, an
 * activity that extends one of the two base types still compiles but lands on the base overload.
 * One that extends neither matches no inject at all and fails to compile.
 */
interface ActivityInjector {
    /**
     * Catches any argument whose static type is the app's own BaseActivity. It also catches a
     * subclass that has no more specific overload below.
     */
    fun inject(act: BaseActivity)

    /**
     * Written fully qualified because the simple name BaseActivity already refers to the imported
     * app class. This overload serves activities from the jiguang.chat.activity package when they
     * are typed as that base.
     */
    fun inject(act: jiguang.chat.activity.BaseActivity)
    fun inject(act: SplashActivity)
    fun inject(act: MainActivity)
    fun inject(act: ActiveCreateActivity)
    fun inject(act: ActiveDetailActivity)
    fun inject(act: ActiveListActivity)
    fun inject(act: ClubCreateActivity)
    fun inject(act: ClubDetailActivity)
    /**
     * SearchContactsActivity, ChatActivity and ChatDetailActivity come from the
     * jiguang.chat.activity package rather than the app's features packages, yet share this one
     * injector.
     */
    fun inject(act: SearchContactsActivity)
    fun inject(act: PublishActivity)
    fun inject(act: LoginActivity)
    fun inject(act: RecordActivity)
    fun inject(act: SetUpActivity)
    fun inject(act: SetPwdActivity)
    fun inject(act: DrawRecordActivity)
    fun inject(act: OpenPacketDetailActivity)
    /**
     * AddUserInfoActivity is imported from the data.model.im package, not a features package;
     * overload resolution works the same whatever the package.
     */
    fun inject(act: AddUserInfoActivity)
    fun inject(act: ModifyActivity)
    fun inject(act: DrawActivity)
    fun inject(act: ModifyNewActivity)
    /**
     * When an argument matches both its own overload and a base-type overload, Kotlin chooses the
     * most specific one, so ChatActivity typed as itself comes here.
     */
    fun inject(act: ChatActivity)
    fun inject(act: ChatDetailActivity)
    fun inject(act: MyInfoMoreActivity)
    fun inject(act: ApplyTaskActivity)
    fun inject(act: PublishTaskActivity)
    fun inject(act: TaskDetailActivity)
    fun inject(act: UploadVideoActivity)
    fun inject(act: VerificationActivity)
    fun inject(act: VerificationResultActivity)
    fun inject(act: HotDetailActivity)
    /**
     * The withdraw and record overloads below are grouped by feature only for reading; declaration
     * order has no effect on which overload is chosen.
     */
    fun inject(act: MyWithdrawRecordActivity)
    fun inject(act: MyWithdrawRateActivity)
    fun inject(act: MySendRedPacketActivity)
    fun inject(act: WithdrawIdentifyActivity)
    fun inject(act: WithdrawActivity)
    fun inject(act: WithdrawNextActivity)
    fun inject(act: WithdrawComfirmActivity)
    fun inject(act: WithdrawSuccessActivity)
    fun inject(act: WithdrawBindCareActivity)
    fun inject(act: AddFriendActivity)
    fun inject(act: NewFriendActivity)
    fun inject(act: SearchResultActivity)
    fun inject(act: AddFriendMsgActivity)
    fun inject(act: IdentifySelectActivity)
    fun inject(act: IdentifySingleActivity)
    fun inject(act: IdentifyCompanyActivity)
    fun inject(act: CommActivity)
    fun inject(act: PayActivity)
    fun inject(act: EmailCodeActivity)
    fun inject(act: EmailBindActivity)
    fun inject(act: MyAccountActivity)
    fun inject(act: MyGiftActivity)
    fun inject(act: MySendGiftActivity)
    fun inject(act: PacketClubActivity)
    fun inject(act: DiscoverRankActivity)
    fun inject(act: PacketSendActivity)
    fun inject(act: InviteFriendActivity)
    fun inject(act: TagActivity)
    fun inject(act: OtherActivity)
    fun inject(act: NewOtherActivity)
    fun inject(act: PersonInfoActivity)
    fun inject(act: MyChargeRecordActivity)
    /**
     * Each parameter type may appear only once; a second inject taking PacketInOutListActivity
     * would be a conflicting-overload compile error.
     */
    fun inject(act: PacketInOutListActivity)
}
