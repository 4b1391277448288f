package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.WithdrawNextActivity;

import dagger.MembersInjector;

public final class WithdrawNextActivityMembersInjector implements MembersInjector<WithdrawNextActivity> {
    public static void injectRepository(WithdrawNextActivity instance, DataManager repository) {
        // Writes the DataManager straight into the activity's dataManager field.
        instance.dataManager = repository;
    }
}
