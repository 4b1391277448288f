/*
 * Stores the supplied RedPacketListPresenter in the mySendRedPacketPresenter field of a given
 * MySendRedPacketActivity instance, with no other setup.
 */
package app.account.transfer;

import com.rendalio.android.features.my.record.MySendRedPacketActivity;

public final class MySendRedPacketActivityMembersInjector {
    public static void injectRedPacketPresenter(MySendRedPacketActivity instance, RedPacketListPresenter redPacketPresenter) {
        instance.mySendRedPacketPresenter = redPacketPresenter;
    }
}
