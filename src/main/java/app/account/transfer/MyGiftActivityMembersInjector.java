/*
 * Holds two independent setters for a MyGiftActivity. One puts a ReceiveStatisticsPresenter in
 * myGiftPresenter and the other puts a DataManager in dataManager; since they touch different
 * fields, they can run in either order.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.record.MyGiftActivity;

public final class MyGiftActivityMembersInjector {
    public static void injectGiftPresenter(MyGiftActivity instance, ReceiveStatisticsPresenter giftPresenter) {
        instance.myGiftPresenter = giftPresenter;
    }

    public static void injectRepository(MyGiftActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
