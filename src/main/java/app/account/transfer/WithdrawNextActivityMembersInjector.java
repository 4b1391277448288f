/*
 * Stores the supplied DataManager in the dataManager field of a given WithdrawNextActivity and
 * does no other setup.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.WithdrawNextActivity;

public final class WithdrawNextActivityMembersInjector {
    public static void injectRepository(WithdrawNextActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
