/*
 * Wires presenters and a DataManager into activities, fragments and one service. Builder takes a
 * DataComponentProvider, and the constructor runs initialize, which wraps that module in one
 * DataManagerProvider and builds a DoubleCheck provider for each presenter. Each presenter is
 * therefore made once per component, on first use, and reused after that. activityInjector,
 * fragmentInjector and serviceInjector return inner-class injectors. Their inject overloads are
 * chosen by the argument's static type and call a helper that hands the target its presenter, its
 * DataManager or both. The DataManager for each injection is fetched from the module at call time
 * and null-checked.
 */
package app.di.component;

import app.net.factory.DataManager;
import app.di.module.ActivityModule;
import app.di.module.FragmentModule;
import app.di.module.ServiceModule;
import app.core.common.presenter.club.ActiveCreateActivityInjector;
import app.core.common.presenter.club.ActiveDetailActivityInjector;
import app.core.common.presenter.club.ActiveListActivityInjector;
import app.core.common.presenter.club.ClubCreateActivityInjector;
import app.core.common.presenter.club.ClubDetailActivityInjector;
import app.core.common.presenter.club.ClubFragmentInjector;
import app.core.common.presenter.club.ClubHallFragmentInjector;
import app.core.common.presenter.club.ClubNewFragmentInjector;
import app.core.common.presenter.club.ClubRichFragmentInjector;
import app.presenter.base.HotDetailActivityInjector;
import app.presenter.base.DefaultPresenter;
import app.presenter.base.HotPresenterFactory;
import app.presenter.ranking.ActualFragmentInjector;
import app.presenter.ranking.StrengthRankingPresenter;
import app.presenter.ranking.DiscoverPresenterFactory;
import app.presenter.ranking.ApplyTaskActivityInjector;
import app.presenter.ranking.DiscoverFragmentInjector;
import app.presenter.ranking.DrawActivityInjector;
import app.presenter.ranking.GlamourFragmentInjector;
import app.presenter.ranking.CharmRankingPresenter;
import app.presenter.ranking.TaskPresenterFactory;
import app.presenter.ranking.PublishTaskActivityInjector;
import app.presenter.ranking.TaskAllFragmentInjector;
import app.presenter.ranking.TaskDetailActivityInjector;
import app.presenter.ranking.TaskMsgFragmentInjector;
import app.presenter.ranking.TaskMyCreateFragmentInjector;
import app.presenter.ranking.TaskMySignFragmentInjector;
import app.presenter.ranking.TaskRegistrationFragmentInjector;
import app.inject.draw.DrawFragmentInjector;
import app.inject.draw.DrawRecordActivityInjector;
import app.inject.friend.AddFriendActivityInjector;
import app.inject.friend.NewFriendActivityInjector;
import app.inject.friend.SearchResultActivityInjector;
import app.home.users.CityFragmentInjector;
import app.home.users.HomeUserPresenter;
import app.home.users.CityDataFactory;
import app.home.users.HotFragmentInjector;
import app.home.users.UserPresenter;
import app.home.users.HotDataFactory;
import app.inject.im.msg.AddFriendMsgActivityInjector;
import app.inject.login.EmailBindActivityInjector;
import app.inject.login.EmailCodeActivityInjector;
import app.inject.login.LoginActivityInjector;
import app.inject.login.LoginPresenter;
import app.inject.login.LoginDataFactory;
import app.inject.login.SetPwdActivityInjector;
import app.inject.personinfo.PersonInfoActivityInjector;
import app.inject.personinfo.PersonInfoDataFactory;
import app.inject.main.MainActivityInjector;
import app.inject.main.NotifyPresenter;
import app.inject.main.MainDataFactory;
import app.inject.modify.ModifyActivityInjector;
import app.inject.modify.ModifyNewActivityInjector;
import app.inject.modify.MediaPresenter;
import app.inject.modify.ModifyDataFactory;
import app.inject.modify.MyInfoMoreActivityInjector;
import app.inject.modify.EmptyPresenter;
import app.inject.modify.MyInfoMoreDataFactory;
import app.account.presenter.MyFragmentNewInjector;
import app.account.presenter.MyFragmentDataFactory;
import app.inject.my.identify.IdentifyCompanyActivityInjector;
import app.inject.my.identify.IdentifySelectActivityInjector;
import app.inject.my.identify.IdentifySingleActivityInjector;
import app.account.list.InviteFriendActivityInjector;
import app.account.list.ContentPresenter;
import app.account.list.InviteFriendDataFactory;
import app.account.list.InviteNoLoginFragmentInjector;
import app.account.list.ContentListPresenter;
import app.account.list.InviteNoLoginDataFactory;
import app.account.list.IsInviteFragmentInjector;
import app.account.list.InviteListPresenter;
import app.account.list.IsInviteDataFactory;
import app.account.base.ProfileFragmentMembersInjector;
import app.inject.personinfo.ProfilePresenter;
import app.account.base.ProfilePresenterFactory;
import app.account.transfer.MyAccountActivityMembersInjector;
import app.account.transfer.SendStatisticsPresenter;
import app.account.transfer.MyAccountPresenterFactory;
import app.account.transfer.MyChargeRecordActivityMembersInjector;
import app.account.transfer.MyGiftActivityMembersInjector;
import app.account.transfer.ReceiveStatisticsPresenter;
import app.account.transfer.MyGiftPresenterFactory;
import app.account.transfer.MySendGiftActivityMembersInjector;
import app.account.transfer.GiftListPresenter;
import app.account.transfer.MySendGiftPresenterFactory;
import app.account.transfer.MySendRedPacketActivityMembersInjector;
import app.account.transfer.RedPacketListPresenter;
import app.account.transfer.MySendRedPacketPresenterFactory;
import app.account.transfer.MyWithdrawRateActivityMembersInjector;
import app.account.transfer.MyWithdrawRecordActivityMembersInjector;
import app.account.transfer.WithdrawActivityMembersInjector;
import app.account.transfer.WithdrawBindCareActivityMembersInjector;
import app.account.transfer.WithdrawComfirmActivityMembersInjector;
import app.account.transfer.WithdrawIdentifyActivityMembersInjector;
import app.account.transfer.WithdrawNextActivityMembersInjector;
import app.account.transfer.WithdrawSuccessActivityMembersInjector;
import app.inject.trends.TrendsFragmentMembersInjector;
import app.inject.trends.TrendsPresenter;
import app.inject.trends.TrendsPresenterFactory;
import app.inject.other.NewOtherActivityMembersInjector;
import app.inject.other.OtherActivityMembersInjector;
import app.inject.other.OtherPresenterFactory;
import app.inject.packet.OpenPacketDetailActivityMembersInjector;
import app.inject.packet.PacketClubActivityMembersInjector;
import app.inject.packet.PacketInOutListActivityMembersInjector;
import app.inject.packet.PacketSendActivityMembersInjector;
import app.features.pay.CommActivityInjector;
import app.features.pay.PayActivityInjector;
import app.features.publish.PublishActivityInjector;
import c.p.a.h.home.HomePresenter;
import app.features.publish.PublishPresenterFactory;
import app.features.record.RecordActivityInjector;
import c.p.a.h.purchase.PurchasePresenter;
import app.features.record.RecordPresenterFactory;
import app.features.setup.SetUpActivityInjector;
import app.features.status.SplashActivityInjector;
import c.p.a.h.status.StatusPresenter;
import app.features.status.StatusPresenterFactory;
import app.features.tag.TagActivityInjector;
import c.p.a.h.tag.TagPresenter;
import app.features.tag.TagPresenterFactory;
import app.features.verification.UploadVideoActivityInjector;
import app.features.verification.VerificationActivityInjector;
import c.p.a.h.upload.UploadPresenter;
import app.features.verification.VerificationPresenterFactory;
import app.features.verification.result.VerificationResultActivityInjector;
import app.inject.PublishServiceInjector;

import com.rendalio.android.base.BaseActivity;
import com.rendalio.android.base.BaseFragment;
import com.rendalio.android.base.BaseIntentService;
import com.rendalio.android.data.model.im.AddUserInfoActivity;
import com.rendalio.android.data.model.im.AddUserInfoActivity_MembersInjector;
import com.rendalio.android.features.club.ActiveCreateActivity;
import com.rendalio.android.features.club.ActiveDetailActivity;
import com.rendalio.android.features.club.ActiveListActivity;
import com.rendalio.android.features.club.ClubCreateActivity;
import com.rendalio.android.features.club.ClubDetailActivity;
import com.rendalio.android.features.club.ClubFragment;
import com.rendalio.android.features.club.ClubHallFragment;
import com.rendalio.android.features.club.ClubNewFragment;
import com.rendalio.android.features.club.ClubRichFragment;
import com.rendalio.android.features.details.HotDetailActivity;
import com.rendalio.android.features.discover.ActualFragment;
import com.rendalio.android.features.discover.ApplyTaskActivity;
import com.rendalio.android.features.discover.DiscoverFragment;
import com.rendalio.android.features.discover.DiscoverRankActivity;
import com.rendalio.android.features.discover.DrawActivity;
import com.rendalio.android.features.discover.GlamourFragment;
import com.rendalio.android.features.discover.PublishTaskActivity;
import com.rendalio.android.features.discover.TaskAllFragment;
import com.rendalio.android.features.discover.TaskDetailActivity;
import com.rendalio.android.features.discover.TaskMsgFragment;
import com.rendalio.android.features.discover.TaskMyCreateFragment;
import com.rendalio.android.features.discover.TaskMySignFragment;
import com.rendalio.android.features.discover.TaskRegistrationFragment;
import com.rendalio.android.features.draw.DrawFragment;
import com.rendalio.android.features.draw.DrawRecordActivity;
import com.rendalio.android.features.friend.AddFriendActivity;
import com.rendalio.android.features.friend.NewFriendActivity;
import com.rendalio.android.features.friend.SearchResultActivity;
import com.rendalio.android.features.home.hot.CityFragment;
import com.rendalio.android.features.home.hot.HotFragment;
import com.rendalio.android.features.im.msg.AddFriendMsgActivity;
import com.rendalio.android.features.login.EmailBindActivity;
import com.rendalio.android.features.login.EmailCodeActivity;
import com.rendalio.android.features.login.LoginActivity;
import com.rendalio.android.features.login.SetPwdActivity;
import com.rendalio.android.features.login.personinfo.PersonInfoActivity;
import com.rendalio.android.features.main.MainActivity;
import com.rendalio.android.features.modify.ModifyActivity;
import com.rendalio.android.features.modify.ModifyNewActivity;
import com.rendalio.android.features.modify.MyInfoMoreActivity;
import com.rendalio.android.features.my.MyFragment;
import com.rendalio.android.features.my.MyFragmentNew;
import com.rendalio.android.features.my.identify.IdentifyCompanyActivity;
import com.rendalio.android.features.my.identify.IdentifySelectActivity;
import com.rendalio.android.features.my.identify.IdentifySingleActivity;
import com.rendalio.android.features.my.invite.InviteFriendActivity;
import com.rendalio.android.features.my.invite.InviteNoLoginFragment;
import com.rendalio.android.features.my.invite.IsInviteFragment;
import com.rendalio.android.features.my.profile.ProfileFragment;
import com.rendalio.android.features.my.record.MyAccountActivity;
import com.rendalio.android.features.my.record.MyChargeRecordActivity;
import com.rendalio.android.features.my.record.MyGiftActivity;
import com.rendalio.android.features.my.record.MySendGiftActivity;
import com.rendalio.android.features.my.record.MySendRedPacketActivity;
import com.rendalio.android.features.my.record.MyWithdrawRateActivity;
import com.rendalio.android.features.my.record.MyWithdrawRecordActivity;
import com.rendalio.android.features.my.record.WithdrawActivity;
import com.rendalio.android.features.my.record.WithdrawBindCareActivity;
import com.rendalio.android.features.my.record.WithdrawComfirmActivity;
import com.rendalio.android.features.my.record.WithdrawIdentifyActivity;
import com.rendalio.android.features.my.record.WithdrawNextActivity;
import com.rendalio.android.features.my.record.WithdrawSuccessActivity;
import com.rendalio.android.features.my.trends.TrendsFragment;
import com.rendalio.android.features.other.NewOtherActivity;
import com.rendalio.android.features.other.OtherActivity;
import com.rendalio.android.features.packet.OpenPacketDetailActivity;
import com.rendalio.android.features.packet.PacketClubActivity;
import com.rendalio.android.features.packet.PacketInOutListActivity;
import com.rendalio.android.features.packet.PacketSendActivity;
import com.rendalio.android.features.pay.CommActivity;
import com.rendalio.android.features.pay.PayActivity;
import com.rendalio.android.features.publish.PublishActivity;
import com.rendalio.android.features.record.RecordActivity;
import com.rendalio.android.features.setup.SetUpActivity;
import com.rendalio.android.features.splash.SplashActivity;
import com.rendalio.android.features.tag.TagActivity;
import com.rendalio.android.features.verification.UploadVideoActivity;
import com.rendalio.android.features.verification.VerificationActivity;
import com.rendalio.android.features.verification.result.VerificationResultActivity;
import com.rendalio.android.service.PublishService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.activity.ChatActivity_MembersInjector;
import jiguang.chat.activity.ChatDetailActivity;
import jiguang.chat.activity.ChatDetailActivity_MembersInjector;
import jiguang.chat.activity.SearchContactsActivity;
import jiguang.chat.activity.SearchContactsActivity_MembersInjector;

// compile 中生成
public final class DaggerAppComponent implements AppComponent {
	/**
	 * Each presenter field below holds a DoubleCheck-wrapped provider assigned in initialize. The
	 * first get() builds the presenter through its factory, and every later get() on this
	 * component returns that same object. So screens that read the same field share one presenter
	 * for the life of the component.
	 */
	public Provider<NotifyPresenter> mainPresenter;
	public Provider<StatusPresenter> splashPresenter;
	public Provider<ProfilePresenter> personInfoPresenter;
	public Provider<LoginPresenter> loginPresenter;
	public Provider<UploadPresenter> verificationPresenter;
	/**
	 * The field name does not match its type here: publishPresenter holds a HomePresenter and is
	 * consumed by PublishActivity. Go by the type and the inject helper that reads it when
	 * changing it.
	 */
	public Provider<HomePresenter> publishPresenter;
	/**
	 * Read by both injectModifyActivity and injectModifyNewActivity, so ModifyActivity and
	 * ModifyNewActivity receive the same MediaPresenter instance and any state it keeps is shared
	 * between them.
	 */
	public Provider<MediaPresenter> modifyPresenter;
	public Provider<PurchasePresenter> recordPresenter;
	/**
	 * Written with its full package because three different AccountPresenter classes are used in
	 * this class. This one is handed to OtherActivity, NewOtherActivity and NewFriendActivity,
	 * which all get the one shared instance.
	 */
	public Provider<app.inject.other.AccountPresenter> otherPresenter;
	public Provider<TagPresenter> tagPresenter;
	public Provider<DefaultPresenter> hotDetailPresenter;
	public Provider<EmptyPresenter> myInfoMorePresenter;
	public Provider<ContentPresenter> inviteFriendPresenter;
	public Provider<SendStatisticsPresenter> myAccountPresenter;
	public Provider<GiftListPresenter> mySendGiftPresenter;
	public Provider<RedPacketListPresenter> mySendRedPacketPresenter;
	public Provider<ReceiveStatisticsPresenter> myGiftPresenter;
	public Provider<UserPresenter> hotPresenter;
	public Provider<HomeUserPresenter> cityPresenter;
	/**
	 * Feeds two fragments: MyFragment, through a direct field assignment, and MyFragmentNew,
	 * through MyFragmentNewInjector. Both see the same instance once it has been built.
	 */
	public Provider<app.account.presenter.AccountPresenter> myFragmentPresenter;
	public Provider<TrendsPresenter> trendsPresenter;
	/**
	 * Fully qualified for the same clash as otherPresenter. Only ProfileFragment receives it.
	 */
	public Provider<app.account.base.AccountPresenter> profilePresenter;
	public Provider<InviteListPresenter> isInvitePresenter;
	public Provider<ContentListPresenter> inviteNoLoginPresenter;
	/**
	 * Built in initialize by TaskPresenterFactory and consumed only by GlamourFragment; the
	 * factory, not the field name, decides what object this yields.
	 */
	public Provider<CharmRankingPresenter> glamourPresenter;
	/**
	 * Built in initialize by DiscoverPresenterFactory and consumed only by ActualFragment.
	 */
	public Provider<StrengthRankingPresenter> actualPresenter;
	/**
	 * The builder's module, kept as-is. Inject helpers call its dataComponent() directly for every
	 * DataManager they hand out, rather than going through dataManagerProvider.
	 */
	public DataComponentProvider appComponent;
	/**
	 * The same module wrapped as a Provider<DataManager>. It is passed to every presenter factory
	 * in initialize, so presenters and injected screens get their DataManager from the same module
	 * method.
	 */
	public DataManagerProvider dataManagerProvider;
	/**
	 * Builder.build calls this only after confirming the module is set. With a null module,
	 * appComponent would be null and the first DataManager injection would throw
	 * NullPointerException.
	 */
	public DaggerAppComponent(Builder builder) { 
		initialize(builder);
	}
	/**
	 * Starting point for callers: set the module on the returned Builder, then call build to get
	 * the component.
	 */
	public static Builder builder() {
		return new Builder();
	}
	/**
	 * dataManagerProvider must be assigned before any factory call that takes it, or those
	 * factories would receive null. The position of appComponent does not matter, because only the
	 * inject helpers read it and they cannot run before the constructor returns.
	 */
	public final void initialize(final Builder builder) {
		// Must stay first: every create call below captures this reference when the line runs, not
		// when the presenter is later built.
		this.dataManagerProvider = new DataManagerProvider(builder.module);
		// DoubleCheck.provider defers the factory's get() until the first SplashActivity
		// injection, so building the component does not itself construct any presenter through
		// this wrapper.
		this.splashPresenter = DoubleCheck.provider(StatusPresenterFactory.create(dataManagerProvider));
		this.mainPresenter = DoubleCheck.provider(MainDataFactory.create(dataManagerProvider));
		// After this, appComponent and dataManagerProvider.module are the same object. Injected
		// DataManagers and the ones presenters pull through dataManagerProvider both come from
		// that module's dataComponent().
		this.appComponent = builder.module;
		this.personInfoPresenter = DoubleCheck.provider(PersonInfoDataFactory.create(dataManagerProvider));
		this.loginPresenter = DoubleCheck.provider(LoginDataFactory.create(dataManagerProvider));
		this.verificationPresenter = DoubleCheck.provider(VerificationPresenterFactory.create(dataManagerProvider));
		this.publishPresenter = DoubleCheck.provider(PublishPresenterFactory.create(dataManagerProvider));
		this.modifyPresenter = DoubleCheck.provider(ModifyDataFactory.create(dataManagerProvider));
		this.recordPresenter = DoubleCheck.provider(RecordPresenterFactory.create(dataManagerProvider));
		this.otherPresenter = DoubleCheck.provider(OtherPresenterFactory.create(dataManagerProvider));
		this.tagPresenter = DoubleCheck.provider(TagPresenterFactory.create(dataManagerProvider));
		// The resulting DefaultPresenter goes only to HotDetailActivity, which also receives a
		// DataManager separately.
		this.hotDetailPresenter = DoubleCheck.provider(HotPresenterFactory.create(dataManagerProvider));
		this.myInfoMorePresenter = DoubleCheck.provider(MyInfoMoreDataFactory.create(dataManagerProvider));
		this.inviteFriendPresenter = DoubleCheck.provider(InviteFriendDataFactory.create(dataManagerProvider));
		this.myAccountPresenter = DoubleCheck.provider(MyAccountPresenterFactory.create(dataManagerProvider));
		this.mySendGiftPresenter = DoubleCheck.provider(MySendGiftPresenterFactory.create(dataManagerProvider));
		this.mySendRedPacketPresenter = DoubleCheck.provider(MySendRedPacketPresenterFactory.create(dataManagerProvider));
		this.myGiftPresenter = DoubleCheck.provider(MyGiftPresenterFactory.create(dataManagerProvider));
		// UserPresenter for HotFragment and HomeUserPresenter for CityFragment (next line) come
		// from separate factories and providers, so the two fragments never share a presenter.
		this.hotPresenter = DoubleCheck.provider(HotDataFactory.create(dataManagerProvider));
		this.cityPresenter = DoubleCheck.provider(CityDataFactory.create(dataManagerProvider));
		this.myFragmentPresenter = DoubleCheck.provider(MyFragmentDataFactory.create(dataManagerProvider));
		this.trendsPresenter = DoubleCheck.provider(TrendsPresenterFactory.create(dataManagerProvider));
		this.profilePresenter = DoubleCheck.provider(ProfilePresenterFactory.create(dataManagerProvider));
		this.isInvitePresenter = DoubleCheck.provider(IsInviteDataFactory.create(dataManagerProvider));
		this.inviteNoLoginPresenter = DoubleCheck.provider(InviteNoLoginDataFactory.create(dataManagerProvider));
		this.glamourPresenter = DoubleCheck.provider(TaskPresenterFactory.create(dataManagerProvider));
		this.actualPresenter = DoubleCheck.provider(DiscoverPresenterFactory.create(dataManagerProvider));
	}
	/**
	 * Each call creates a new injector, but the injector holds no state of its own. Every instance
	 * reads the same presenter providers and module of this component, so presenters stay shared
	 * across all injectors made here.
	 */
	@Override
	public ActivityInjector activityInjector(ActivityModule module) {
		return new ActivityInjectorImpl(module);
	}
	/**
	 * Same pattern as activityInjector: a new stateless FragmentInjectorImpl backed by this
	 * component's shared providers.
	 */
	@Override
	public FragmentInjector fragmentInjector(FragmentModule module) {
		return new FragmentInjectorImpl(module);
	}

	/**
	 * Same pattern again, for services.
	 */
	@Override
	public ServiceInjector serviceInjector(ServiceModule module) {
		return new ServiceInjectorImpl(module);
	}

	/**
	 * Non-static inner class, so its helpers reach the enclosing component's providers and
	 * appComponent. Each public inject overload forwards to an inject helper that fills fields on
	 * the given instance and returns that same instance.
	 */
	public final class ActivityInjectorImpl implements ActivityInjector {
		public ActivityInjectorImpl(ActivityModule module) {
		}

		/**
		 * Injects nothing. Java picks an overload by static type, so an activity passed through a
		 * BaseActivity-typed variable lands here even if it is a MainActivity. Callers must pass
		 * the concrete type to get its members set.
		 */
		@Override
		public void inject(BaseActivity activity) {
		}

		/**
		 * The argument's static type selects this overload; the helper it calls sets both the
		 * NotifyPresenter and the DataManager.
		 */
		@Override
		public void inject(MainActivity activity) {
			injectMainActivity(activity);
		}

		@Override
		public void inject(PersonInfoActivity activity) {
			injectPersonInfoActivity(activity);
		}

		@Override
		public void inject(LoginActivity activity) {
			injectLoginActivity(activity);
		}

		@Override
		public void inject(VerificationActivity activity) {
			injectVerificationActivity(activity);
		}

		@Override
		public void inject(VerificationResultActivity activity) {
			injectVerificationResultActivity(activity);
		}

		@Override
		public void inject(PacketSendActivity activity) {
			injectPacketSendActivity(activity);
		}

		/**
		 * The chat library's own base activity type; like the app's BaseActivity overload, calling
		 * through this static type sets no members.
		 */
		@Override
		public void inject(jiguang.chat.activity.BaseActivity activity) {
		}

		/**
		 * Routed to the chat library's ChatActivity_MembersInjector, which receives this app's
		 * DataManager.
		 */
		@Override
		public void inject(ChatActivity activity) {
			injectChatActivity(activity);
		}

		@Override
		public void inject(OpenPacketDetailActivity activity) {
			injectOpenPacketDetailActivity(activity);
		}

		@Override
		public void inject(PublishActivity activity) {
			injectPublishActivity(activity);
		}

		@Override
		public void inject(PacketInOutListActivity activity) {
			injectPacketInOutListActivity(activity);
		}

		@Override
		public void inject(ModifyActivity activity) {
			injectModifyActivity(activity);
		}

		@Override
		public void inject(RecordActivity activity) {
			injectRecordActivity(activity);
		}

		@Override
		public void inject(ClubCreateActivity activity) {
			injectClubCreateActivity(activity);
		}

		/**
		 * OtherActivity gets two members, the shared other-presenter and a DataManager, through
		 * OtherActivityMembersInjector.
		 */
		@Override
		public void inject(OtherActivity activity) {
			injectOtherActivity(activity);
		}

		@Override
		public void inject(TagActivity activity) {
			injectTagActivity(activity);
		}

		@Override
		public void inject(ClubDetailActivity activity) {
			injectClubDetailActivity(activity);
		}

		/**
		 * HotDetailActivity is one of the screens that get both a presenter and a DataManager.
		 */
		@Override
		public void inject(HotDetailActivity activity) {
			injectHotDetailActivity(activity);
		}

		@Override
		public void inject(SplashActivity activity) {
			injectSplashActivity(activity);
		}

		@Override
		public void inject(MyInfoMoreActivity activity) {
			injectMyInfoMoreActivity(activity);
		}

		@Override
		public void inject(ModifyNewActivity activity) {
			injectModifyNewActivity(activity);
		}

		@Override
		public void inject(InviteFriendActivity activity) {
			injectInviteFriendActivity(activity);
		}

		@Override
		public void inject(MyAccountActivity activity) {
			injectMyAccountActivity(activity);
		}

		@Override
		public void inject(MySendGiftActivity activity) {
			injectMySendGiftActivity(activity);
		}

		@Override
		public void inject(MySendRedPacketActivity activity) {
			injectMySendRedPacketActivity(activity);
		}

		@Override
		public void inject(MyGiftActivity activity) {
			injectMyGiftActivity(activity);
		}

		@Override
		public void inject(MyChargeRecordActivity activity) {
			injectMyChargeRecordActivity(activity);
		}

		@Override
		public void inject(MyWithdrawRecordActivity activity) {
			injectMyWithdrawRecordActivity(activity);
		}

		@Override
		public void inject(WithdrawActivity activity) {
			injectWithdrawActivity(activity);
		}

		@Override
		public void inject(ActiveCreateActivity activity) {
			injectActiveCreateActivity(activity);
		}

		@Override
		public void inject(WithdrawNextActivity activity) {
			injectWithdrawNextActivity(activity);
		}

		@Override
		public void inject(ActiveListActivity activity) {
			injectActiveListActivity(activity);
		}

		@Override
		public void inject(WithdrawComfirmActivity activity) {
			injectWithdrawComfirmActivity(activity);
		}

		@Override
		public void inject(WithdrawSuccessActivity activity) {
			injectWithdrawSuccessActivity(activity);
		}

		@Override
		public void inject(ActiveDetailActivity activity) {
			injectActiveDetailActivity(activity);
		}

		@Override
		public void inject(AddFriendMsgActivity activity) {
			injectAddFriendMsgActivity(activity);
		}

		@Override
		public void inject(EmailBindActivity activity) {
			injectEmailBindActivity(activity);
		}

		@Override
		public void inject(EmailCodeActivity activity) {
			injectEmailCodeActivity(activity);
		}

		@Override
		public void inject(DrawActivity activity) {
			injectDrawActivity(activity);
		}

		/**
		 * DiscoverRankActivity has an overload but receives nothing from it, so any members it
		 * declares for injection stay at their defaults after this call.
		 */
		@Override
		public void inject(DiscoverRankActivity activity) {
		}

		@Override
		public void inject(MyWithdrawRateActivity activity) {
			injectMyWithdrawRateActivity(activity);
		}

		@Override
		public void inject(PacketClubActivity activity) {
			injectPacketClubActivity(activity);
		}

		@Override
		public void inject(WithdrawBindCareActivity activity) {
			injectWithdrawBindCareActivity(activity);
		}

		@Override
		public void inject(SetUpActivity activity) {
			injectSetUpActivity(activity);
		}

		@Override
		public void inject(DrawRecordActivity activity) {
			injectDrawRecordActivity(activity);
		}

		@Override
		public void inject(PayActivity activity) {
			injectPayActivity(activity);
		}

		/**
		 * Routed to a helper that passes the other-presenter rather than a DataManager.
		 */
		@Override
		public void inject(NewFriendActivity activity) {
			injectNewFriendActivity(activity);
		}

		@Override
		public void inject(WithdrawIdentifyActivity activity) {
			injectWithdrawIdentifyActivity(activity);
		}

		@Override
		public void inject(SearchResultActivity activity) {
			injectSearchResultActivity(activity);
		}

		@Override
		public void inject(CommActivity activity) {
			injectCommActivity(activity);
		}

		@Override
		public void inject(PublishTaskActivity activity) {
			injectPublishTaskActivity(activity);
		}

		@Override
		public void inject(TaskDetailActivity activity) {
			injectTaskDetailActivity(activity);
		}

		@Override
		public void inject(SetPwdActivity activity) {
			injectSetPwdActivity(activity);
		}

		@Override
		public void inject(NewOtherActivity activity) {
			injectNewOtherActivity(activity);
		}

		@Override
		public void inject(IdentifySelectActivity activity) {
			injectIdentifySelectActivity(activity);
		}

		@Override
		public void inject(IdentifyCompanyActivity activity) {
			injectIdentifyCompanyActivity(activity);
		}

		@Override
		public void inject(IdentifySingleActivity activity) {
			injectIdentifySingleActivity(activity);
		}

		/**
		 * The chat library's contact search screen; the helper uses that library's own members
		 * injector.
		 */
		@Override
		public void inject(SearchContactsActivity activity) {
			injectSearchContactsActivity(activity);
		}

		@Override
		public void inject(AddFriendActivity activity) {
			injectAddFriendActivity(activity);
		}

		@Override
		public void inject(AddUserInfoActivity activity) {
			injectAddUserInfoActivity(activity);
		}

		@Override
		public void inject(UploadVideoActivity activity) {
			injectUploadVideoActivity(activity);
		}

		@Override
		public void inject(ChatDetailActivity activity) {
			injectChatDetailActivity(activity);
		}

		@Override
		public void inject(ApplyTaskActivity activity) {
			injectApplyTaskActivity(activity);
		}

		/**
		 * The first SplashActivity to be injected triggers construction of the StatusPresenter
		 * through StatusPresenterFactory; later SplashActivities get the same object.
		 */
		public final SplashActivity injectSplashActivity(SplashActivity instance) {
			SplashActivityInjector.injectPresenter(instance, splashPresenter.get());
			return instance;
		}

		/**
		 * The presenter is set before the DataManager is fetched. If dataComponent() returns null,
		 * the null check throws after the presenter is already assigned, leaving the activity
		 * half-injected.
		 */
		public final MainActivity injectMainActivity(MainActivity instance) {
			MainActivityInjector.injectPresenter(instance, mainPresenter.get());
			// Fetched per call from the module, not through a DoubleCheck. Whether two injections
			// see the same DataManager depends on what dataComponent() returns each time.
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			// Throws NullPointerException with this message when the module yields null, so no
			// screen ever receives a null DataManager. Every DataManager injection below repeats
			// this check.
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			MainActivityInjector.injectDataManager(instance, dataManager);
			return instance;
		}

		/**
		 * Hands over the shared ProfilePresenter through a method named injectInstance. The first
		 * PersonInfoActivity builds it via PersonInfoDataFactory.
		 */
		public final PersonInfoActivity injectPersonInfoActivity(PersonInfoActivity instance) {
			PersonInfoActivityInjector.injectInstance(instance, personInfoPresenter.get());
			return instance;
		}

		/**
		 * LoginPresenter is shared by every LoginActivity injected by this component, so state
		 * kept in it outlives a single activity instance.
		 */
		public final LoginActivity injectLoginActivity(LoginActivity instance) {
			LoginActivityInjector.injectInstance(instance, loginPresenter.get());
			return instance;
		}

		/**
		 * Supplies an UploadPresenter, built by VerificationPresenterFactory on first use.
		 */
		public final VerificationActivity injectVerificationActivity(VerificationActivity instance) {
			VerificationActivityInjector.injectPresenter(instance, verificationPresenter.get());
			return instance;
		}

		/**
		 * DataManager only; no presenter provider exists for this screen.
		 */
		public final VerificationResultActivity injectVerificationResultActivity(VerificationResultActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			VerificationResultActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * The DataManager is handed over under the name repository; on a null module result, the
		 * check throws before the activity is touched.
		 */
		public final PacketSendActivity injectPacketSendActivity(PacketSendActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			PacketSendActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * The chat library's activity is filled through its own members injector. It uses the same
		 * module-supplied DataManager as the app's screens.
		 */
		public final ChatActivity injectChatActivity(ChatActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ChatActivity_MembersInjector.injectDataManager(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final OpenPacketDetailActivity injectOpenPacketDetailActivity(OpenPacketDetailActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			OpenPacketDetailActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * Delivers the HomePresenter held in publishPresenter; PublishActivity is its only
		 * consumer.
		 */
		public final PublishActivity injectPublishActivity(PublishActivity instance) {
			PublishActivityInjector.injectPresenter(instance, publishPresenter.get());
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final PacketInOutListActivity injectPacketInOutListActivity(PacketInOutListActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			PacketInOutListActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * Uses modifyPresenter, the same provider injectModifyNewActivity reads. Opening either
		 * screen after the other reuses the MediaPresenter already built.
		 */
		public final ModifyActivity injectModifyActivity(ModifyActivity instance) {
			ModifyActivityInjector.injectInstance(instance, modifyPresenter.get());
			return instance;
		}

		/**
		 * Delivers a PurchasePresenter built by RecordPresenterFactory.
		 */
		public final RecordActivity injectRecordActivity(RecordActivity instance) {
			RecordActivityInjector.injectPresenter(instance, recordPresenter.get());
			return instance;
		}

		/**
		 * DataManager only, passed through injectMembers.
		 */
		public final ClubCreateActivity injectClubCreateActivity(ClubCreateActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ClubCreateActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * Presenter first, then repository. A null DataManager throws after the presenter is set.
		 * The presenter is the same object NewOtherActivity and NewFriendActivity get.
		 */
		public final OtherActivity injectOtherActivity(OtherActivity instance) {
			OtherActivityMembersInjector.injectOtherPresenter(instance, otherPresenter.get());
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			OtherActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * Shared TagPresenter from TagPresenterFactory.
		 */
		public final TagActivity injectTagActivity(TagActivity instance) {
			TagActivityInjector.injectPresenter(instance, tagPresenter.get());
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final ClubDetailActivity injectClubDetailActivity(ClubDetailActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ClubDetailActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * Two members in order: the shared DefaultPresenter, then a freshly fetched DataManager. A
		 * null DataManager leaves only the presenter set.
		 */
		public final HotDetailActivity injectHotDetailActivity(HotDetailActivity instance) {
			HotDetailActivityInjector.injectPresenter(instance, hotDetailPresenter.get());
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			HotDetailActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * Delivers an EmptyPresenter built by MyInfoMoreDataFactory.
		 */
		public final MyInfoMoreActivity injectMyInfoMoreActivity(MyInfoMoreActivity instance) {
			MyInfoMoreActivityInjector.injectInstance(instance, myInfoMorePresenter.get());
			return instance;
		}

		/**
		 * Reads the same modifyPresenter as injectModifyActivity, so both modify screens share one
		 * MediaPresenter.
		 */
		public final ModifyNewActivity injectModifyNewActivity(ModifyNewActivity instance) {
			ModifyNewActivityInjector.injectInstance(instance, modifyPresenter.get());
			return instance;
		}

		/**
		 * Delivers a ContentPresenter from InviteFriendDataFactory.
		 */
		public final InviteFriendActivity injectInviteFriendActivity(InviteFriendActivity instance) {
			InviteFriendActivityInjector.injectPresenter(instance, inviteFriendPresenter.get());
			return instance;
		}

		/**
		 * Delivers a SendStatisticsPresenter from MyAccountPresenterFactory.
		 */
		public final MyAccountActivity injectMyAccountActivity(MyAccountActivity instance) {
			MyAccountActivityMembersInjector.injectPresenter(instance, myAccountPresenter.get());
			return instance;
		}

		/**
		 * Delivers a GiftListPresenter under the member name SendGiftPresenter.
		 */
		public final MySendGiftActivity injectMySendGiftActivity(MySendGiftActivity instance) {
			MySendGiftActivityMembersInjector.injectSendGiftPresenter(instance, mySendGiftPresenter.get());
			return instance;
		}

		/**
		 * Delivers a RedPacketListPresenter under the member name RedPacketPresenter.
		 */
		public final MySendRedPacketActivity injectMySendRedPacketActivity(MySendRedPacketActivity instance) {
			MySendRedPacketActivityMembersInjector.injectRedPacketPresenter(instance, mySendRedPacketPresenter.get());
			return instance;
		}

		/**
		 * Presenter first, then repository. As in injectMainActivity, a null DataManager aborts
		 * after the presenter is already set.
		 */
		public final MyGiftActivity injectMyGiftActivity(MyGiftActivity instance) {
			MyGiftActivityMembersInjector.injectGiftPresenter(instance, myGiftPresenter.get());
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			MyGiftActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository; this and the withdraw screens below have no
		 * presenter provider.
		 */
		public final MyChargeRecordActivity injectMyChargeRecordActivity(MyChargeRecordActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			MyChargeRecordActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final MyWithdrawRecordActivity injectMyWithdrawRecordActivity(MyWithdrawRecordActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			MyWithdrawRecordActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final WithdrawActivity injectWithdrawActivity(WithdrawActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			WithdrawActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final ActiveCreateActivity injectActiveCreateActivity(ActiveCreateActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ActiveCreateActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final WithdrawNextActivity injectWithdrawNextActivity(WithdrawNextActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			WithdrawNextActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final ActiveListActivity injectActiveListActivity(ActiveListActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ActiveListActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final WithdrawComfirmActivity injectWithdrawComfirmActivity(WithdrawComfirmActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			WithdrawComfirmActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final WithdrawSuccessActivity injectWithdrawSuccessActivity(WithdrawSuccessActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			WithdrawSuccessActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final ActiveDetailActivity injectActiveDetailActivity(ActiveDetailActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ActiveDetailActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final AddFriendMsgActivity injectAddFriendMsgActivity(AddFriendMsgActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			AddFriendMsgActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final EmailBindActivity injectEmailBindActivity(EmailBindActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			EmailBindActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final EmailCodeActivity injectEmailCodeActivity(EmailCodeActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			EmailCodeActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final DrawActivity injectDrawActivity(DrawActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			DrawActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final MyWithdrawRateActivity injectMyWithdrawRateActivity(MyWithdrawRateActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			MyWithdrawRateActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final PacketClubActivity injectPacketClubActivity(PacketClubActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			PacketClubActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final WithdrawBindCareActivity injectWithdrawBindCareActivity(WithdrawBindCareActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			WithdrawBindCareActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final SetUpActivity injectSetUpActivity(SetUpActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			SetUpActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final DrawRecordActivity injectDrawRecordActivity(DrawRecordActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			DrawRecordActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final PayActivity injectPayActivity(PayActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			PayActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * Receives the other-presenter through injectInstance, the same AccountPresenter instance
		 * OtherActivity and NewOtherActivity hold, and no DataManager.
		 */
		public final NewFriendActivity injectNewFriendActivity(NewFriendActivity instance) {
			NewFriendActivityInjector.injectInstance(instance, otherPresenter.get());
			return instance;
		}

		/**
		 * DataManager only, passed as repository.
		 */
		public final WithdrawIdentifyActivity injectWithdrawIdentifyActivity(WithdrawIdentifyActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			WithdrawIdentifyActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final SearchResultActivity injectSearchResultActivity(SearchResultActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			SearchResultActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final CommActivity injectCommActivity(CommActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			CommActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final PublishTaskActivity injectPublishTaskActivity(PublishTaskActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			PublishTaskActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final TaskDetailActivity injectTaskDetailActivity(TaskDetailActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			TaskDetailActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final SetPwdActivity injectSetPwdActivity(SetPwdActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			SetPwdActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * Mirrors injectOtherActivity: shared other-presenter first, then repository, with the
		 * same half-injected outcome if the module returns null.
		 */
		public final NewOtherActivity injectNewOtherActivity(NewOtherActivity instance) {
			NewOtherActivityMembersInjector.injectOtherPresenter(instance, otherPresenter.get());
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			NewOtherActivityMembersInjector.injectRepository(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final IdentifySelectActivity injectIdentifySelectActivity(IdentifySelectActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			IdentifySelectActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final IdentifyCompanyActivity injectIdentifyCompanyActivity(IdentifyCompanyActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			IdentifyCompanyActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final IdentifySingleActivity injectIdentifySingleActivity(IdentifySingleActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			IdentifySingleActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * Uses the chat library's members injector and this app's DataManager, like
		 * injectChatActivity.
		 */
		public final SearchContactsActivity injectSearchContactsActivity(SearchContactsActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			SearchContactsActivity_MembersInjector.injectDataManager(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final AddFriendActivity injectAddFriendActivity(AddFriendActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			AddFriendActivityInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * Filled through AddUserInfoActivity_MembersInjector with the module's DataManager.
		 */
		public final AddUserInfoActivity injectAddUserInfoActivity(AddUserInfoActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			AddUserInfoActivity_MembersInjector.injectDataManager(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final UploadVideoActivity injectUploadVideoActivity(UploadVideoActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			UploadVideoActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * The chat library's detail screen, filled through its own members injector.
		 */
		public final ChatDetailActivity injectChatDetailActivity(ChatDetailActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ChatDetailActivity_MembersInjector.injectDataManager(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final ApplyTaskActivity injectApplyTaskActivity(ApplyTaskActivity instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ApplyTaskActivityInjector.injectMembers(instance, dataManager);
			return instance;
		}
	}

	/**
	 * Inner class like the other injectors. It serves one concrete service type and shares the
	 * component's module.
	 */
	public final class ServiceInjectorImpl implements ServiceInjector {
		public ServiceInjectorImpl(ServiceModule module) {
		}

		/**
		 * Sets nothing; a service passed under the static type BaseIntentService gets no members
		 * even if it is a PublishService.
		 */
		@Override
		public void inject(BaseIntentService service) {
		}

		@Override
		public void inject(PublishService service) {
			injectPublishService(service);
		}

		/**
		 * The unqualified appComponent resolves to the enclosing component's field, the same one
		 * the other helpers reach through DaggerAppComponent.this. The DataManager goes in through
		 * a method named injectPresenter.
		 */
		public final PublishService injectPublishService(PublishService instance) {
			DataManager dataManager = appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			PublishServiceInjector.injectPresenter(instance, dataManager);
			return instance;
		}
	}

	/**
	 * Inner class for fragments. Helpers mix presenter-only, DataManager-only and
	 * presenter-plus-DataManager injection, all from this component's shared state.
	 */
	public final class FragmentInjectorImpl implements FragmentInjector {
		public FragmentInjectorImpl(FragmentModule module) {
		}

		/**
		 * Injects nothing; a fragment passed under the BaseFragment static type stays untouched,
		 * so callers must use the concrete type.
		 */
		@Override
		public void inject(BaseFragment fragment) {
		}

		@Override
		public void inject(HotFragment fragment) {
			injectHotFragment(fragment);
		}

		@Override
		public void inject(CityFragment fragment) {
			injectCityFragment(fragment);
		}

		@Override
		public void inject(MyFragmentNew fragment) {
			injectMyFragmentNew(fragment);
		}

		/**
		 * Assigns the field directly instead of going through a helper. The field must stay public
		 * for this to compile from this package. MyFragment shares the presenter with
		 * MyFragmentNew.
		 */
		@Override
		public void inject(MyFragment fragment) {
			fragment.myPresenter = myFragmentPresenter.get();
		}

		@Override
		public void inject(ClubRichFragment fragment) {
			injectClubRichFragment(fragment);
		}

		@Override
		public void inject(ClubNewFragment fragment) {
			injectClubNewFragment(fragment);
		}

		@Override
		public void inject(TrendsFragment fragment) {
			injectTrendsFragment(fragment);
		}

		@Override
		public void inject(ProfileFragment fragment) {
			injectProfileFragment(fragment);
		}

		@Override
		public void inject(DrawFragment fragment) {
			injectDrawFragment(fragment);
		}

		@Override
		public void inject(IsInviteFragment fragment) {
			injectIsInviteFragment(fragment);
		}

		@Override
		public void inject(InviteNoLoginFragment fragment) {
			injectInviteNoLoginFragment(fragment);
		}

		@Override
		public void inject(DiscoverFragment fragment) {
			injectDiscoverFragment(fragment);
		}

		@Override
		public void inject(GlamourFragment fragment) {
			injectGlamourFragment(fragment);
		}

		@Override
		public void inject(ActualFragment fragment) {
			injectActualFragment(fragment);
		}

		@Override
		public void inject(ClubFragment fragment) {
			injectClubFragment(fragment);
		}

		@Override
		public void inject(ClubHallFragment fragment) {
			injectClubHallFragment(fragment);
		}

		@Override
		public void inject(TaskRegistrationFragment fragment) {
			injectTaskRegistrationFragment(fragment);
		}

		@Override
		public void inject(TaskAllFragment fragment) {
			injectTaskAllFragment(fragment);
		}

		@Override
		public void inject(TaskMyCreateFragment fragment) {
			injectTaskMyCreateFragment(fragment);
		}

		@Override
		public void inject(TaskMySignFragment fragment) {
			injectTaskMySignFragment(fragment);
		}

		@Override
		public void inject(TaskMsgFragment fragment) {
			injectTaskMsgFragment(fragment);
		}

		/**
		 * Presenter first, then DataManager, both via HotFragmentInjector. A null DataManager
		 * throws after the UserPresenter is already set.
		 */
		public final HotFragment injectHotFragment(HotFragment instance) {
			HotFragmentInjector.injectPresenter(instance, hotPresenter.get());
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			HotFragmentInjector.injectDataManager(instance, dataManager);
			return instance;
		}

		/**
		 * Same two-step order as injectHotFragment, with the HomeUserPresenter from cityPresenter.
		 */
		public final CityFragment injectCityFragment(CityFragment instance) {
			CityFragmentInjector.injectPresenter(instance, cityPresenter.get());
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			CityFragmentInjector.injectDataManager(instance, dataManager);
			return instance;
		}

		/**
		 * Shares myFragmentPresenter with MyFragment, so both fragments act on one presenter
		 * instance.
		 */
		public final MyFragmentNew injectMyFragmentNew(MyFragmentNew instance) {
			MyFragmentNewInjector.injectPresenter(instance, myFragmentPresenter.get());
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final ClubRichFragment injectClubRichFragment(ClubRichFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ClubRichFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final ClubNewFragment injectClubNewFragment(ClubNewFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ClubNewFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * Delivers the TrendsPresenter built by TrendsPresenterFactory on first use.
		 */
		public final TrendsFragment injectTrendsFragment(TrendsFragment instance) {
			TrendsFragmentMembersInjector.injectPresenter(instance, trendsPresenter.get());
			return instance;
		}

		/**
		 * Delivers the profile AccountPresenter from ProfilePresenterFactory.
		 */
		public final ProfileFragment injectProfileFragment(ProfileFragment instance) {
			ProfileFragmentMembersInjector.injectPresenter(instance, profilePresenter.get());
			return instance;
		}

		/**
		 * DataManager only, passed through injectInstance.
		 */
		public final DrawFragment injectDrawFragment(DrawFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			DrawFragmentInjector.injectInstance(instance, dataManager);
			return instance;
		}

		/**
		 * Delivers an InviteListPresenter from IsInviteDataFactory.
		 */
		public final IsInviteFragment injectIsInviteFragment(IsInviteFragment instance) {
			IsInviteFragmentInjector.injectPresenter(instance, isInvitePresenter.get());
			return instance;
		}

		/**
		 * Delivers a ContentListPresenter from InviteNoLoginDataFactory.
		 */
		public final InviteNoLoginFragment injectInviteNoLoginFragment(InviteNoLoginFragment instance) {
			InviteNoLoginFragmentInjector.injectPresenter(instance, inviteNoLoginPresenter.get());
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			DiscoverFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * Delivers the CharmRankingPresenter held in glamourPresenter.
		 */
		public final GlamourFragment injectGlamourFragment(GlamourFragment instance) {
			GlamourFragmentInjector.injectPresenter(instance, glamourPresenter.get());
			return instance;
		}

		/**
		 * Delivers the StrengthRankingPresenter held in actualPresenter.
		 */
		public final ActualFragment injectActualFragment(ActualFragment instance) {
			ActualFragmentInjector.injectPresenter(instance, actualPresenter.get());
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final ClubFragment injectClubFragment(ClubFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ClubFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final ClubHallFragment injectClubHallFragment(ClubHallFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			ClubHallFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers; the task fragments that follow use the same
		 * pattern.
		 */
		public final TaskRegistrationFragment injectTaskRegistrationFragment(TaskRegistrationFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			TaskRegistrationFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final TaskAllFragment injectTaskAllFragment(TaskAllFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			TaskAllFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final TaskMyCreateFragment injectTaskMyCreateFragment(TaskMyCreateFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			TaskMyCreateFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final TaskMySignFragment injectTaskMySignFragment(TaskMySignFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			TaskMySignFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}

		/**
		 * DataManager only, via injectMembers.
		 */
		public final TaskMsgFragment injectTaskMsgFragment(TaskMsgFragment instance) {
			DataManager dataManager = DaggerAppComponent.this.appComponent.dataComponent();
			Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
			TaskMsgFragmentInjector.injectMembers(instance, dataManager);
			return instance;
		}
	}

	/**
	 * Adapts the module to Provider<DataManager> for the presenter factories. Static, so it holds
	 * no link to the component, only to the module it was given.
	 */
	public static class DataManagerProvider implements Provider<DataManager> {
		public final DataComponentProvider module;

		public DataManagerProvider(DataComponentProvider module) {
			this.module = module;
		}

		/**
		 * No caching here: each get() asks the module again, so repeated calls return whatever
		 * dataComponent() yields at that moment.
		 */
		@Override
		public DataManager get() {
			DataManager provideDataManager = module.dataComponent();
			// Throws NullPointerException with this message instead of handing a factory a null
			// DataManager.
			Preconditions.checkNotNull(provideDataManager, "Cannot return null from a non-@Nullable component method");
			return provideDataManager;
		}
	}

	/**
	 * Collects the single required dependency. build may be called more than once, each time
	 * producing an independent component.
	 */
	public static final class Builder {
		public DataComponentProvider module;

		public Builder() {
		}

		/**
		 * A null argument throws NullPointerException at once, so a null never reaches build.
		 * Calling this again replaces the earlier module. It returns this so calls can chain.
		 */
		public Builder module(DataComponentProvider module) {
			Preconditions.checkNotNull(module);
			this.module = module;
			return this;
		}

		/**
		 * Each call makes a fresh component with its own DoubleCheck providers, so presenters are
		 * never shared between two components built from one builder.
		 */
		public AppComponent build() {
			// Catches a builder whose module was never set; the message is the
			// DataComponentProvider canonical class name followed by " must be set".
			if (module == null) {
				throw new IllegalStateException(DataComponentProvider.class.getCanonicalName() + " must be set");
			}
			return new DaggerAppComponent(this);
		}
	}
}
