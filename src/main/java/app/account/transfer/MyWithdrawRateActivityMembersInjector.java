/*
 * Stores the supplied DataManager in the dataManager field of a given MyWithdrawRateActivity and
 * does no other setup.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.MyWithdrawRateActivity;

public final class MyWithdrawRateActivityMembersInjector {
    public static void injectRepository(MyWithdrawRateActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
