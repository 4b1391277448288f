/*
 * Stores the supplied DataManager in the dataManager field of a given WithdrawBindCareActivity and
 * does no other setup.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.WithdrawBindCareActivity;

public final class WithdrawBindCareActivityMembersInjector {
    public static void injectRepository(WithdrawBindCareActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
