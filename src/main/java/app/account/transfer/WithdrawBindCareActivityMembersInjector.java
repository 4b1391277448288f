package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.WithdrawBindCareActivity;

import dagger.MembersInjector;

public final class WithdrawBindCareActivityMembersInjector implements MembersInjector<WithdrawBindCareActivity> {
    public static void injectRepository(WithdrawBindCareActivity instance, DataManager repository) {
        // Plain field write; the activity's dataManager field must be visible from this package.
        instance.dataManager = repository;
    }
}
