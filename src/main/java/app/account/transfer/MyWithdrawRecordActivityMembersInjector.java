package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.MyWithdrawRecordActivity;

import dagger.MembersInjector;

public final class MyWithdrawRecordActivityMembersInjector implements MembersInjector<MyWithdrawRecordActivity> {
    public static void injectRepository(MyWithdrawRecordActivity instance, DataManager repository) {
        // Assigns the DataManager directly, overwriting whatever dataManager held before.
        instance.dataManager = repository;
    }
}
