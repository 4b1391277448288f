/*
 * Stores the supplied SendStatisticsPresenter in the myAccountPresenter field of a given
 * MyAccountActivity instance.
 */
package app.account.transfer;

import com.rendalio.android.features.my.record.MyAccountActivity;

public final class MyAccountActivityMembersInjector {
    public static void injectPresenter(MyAccountActivity instance, SendStatisticsPresenter presenter) {
        instance.myAccountPresenter = presenter;
    }
}
