package app.account.transfer;

import com.rendalio.android.features.my.record.MyAccountActivity;

import dagger.MembersInjector;

public final class MyAccountActivityMembersInjector implements MembersInjector<MyAccountActivity> {
    public static void injectPresenter(MyAccountActivity instance, SendStatisticsPresenter presenter) {
        // Sets myAccountPresenter; its type must accept a SendStatisticsPresenter.
        instance.myAccountPresenter = presenter;
    }
}
