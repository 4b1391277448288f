/*
 * Stores the supplied DataManager in the dataManager field of a given MyWithdrawRecordActivity and
 * does no other setup.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.MyWithdrawRecordActivity;

public final class MyWithdrawRecordActivityMembersInjector {
    public static void injectRepository(MyWithdrawRecordActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
