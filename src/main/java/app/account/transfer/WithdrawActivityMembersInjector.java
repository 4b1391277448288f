/*
 * Stores the supplied DataManager in the dataManager field of a given WithdrawActivity and does no
 * other setup.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.WithdrawActivity;

public final class WithdrawActivityMembersInjector {
    public static void injectRepository(WithdrawActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
