/*
 * Stores the supplied DataManager in the dataManager field of a given WithdrawComfirmActivity and
 * does no other setup.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.WithdrawComfirmActivity;

public final class WithdrawComfirmActivityMembersInjector {
    public static void injectRepository(WithdrawComfirmActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
