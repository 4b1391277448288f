/*
 * Stores the supplied DataManager in the dataManager field of a given WithdrawIdentifyActivity and
 * does no other setup.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.WithdrawIdentifyActivity;

public final class WithdrawIdentifyActivityMembersInjector {
    public static void injectRepository(WithdrawIdentifyActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
