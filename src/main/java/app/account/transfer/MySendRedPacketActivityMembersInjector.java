package app.account.transfer;

import com.rendalio.android.features.my.record.MySendRedPacketActivity;

import dagger.MembersInjector;

public final class MySendRedPacketActivityMembersInjector implements MembersInjector<MySendRedPacketActivity> {
    public static void injectRedPacketPresenter(MySendRedPacketActivity instance, RedPacketListPresenter redPacketPresenter) {
        // The RedPacketListPresenter is written straight into the activity's presenter field,
        // replacing any earlier value.
        instance.mySendRedPacketPresenter = redPacketPresenter;
    }
}
