/*
 * Stores the supplied DataManager in the field named presenter of a given WithdrawSuccessActivity,
 * so that field holds the repository object itself.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.WithdrawSuccessActivity;

public final class WithdrawSuccessActivityMembersInjector {
    public static void injectRepository(WithdrawSuccessActivity instance, DataManager repository) {
        instance.presenter = repository;
    }
}
