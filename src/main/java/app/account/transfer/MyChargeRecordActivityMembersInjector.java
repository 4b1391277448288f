/*
 * Stores the supplied DataManager in the dataManager field of a given MyChargeRecordActivity and
 * does no other setup.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.MyChargeRecordActivity;

public final class MyChargeRecordActivityMembersInjector {
    public static void injectRepository(MyChargeRecordActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
