/*
 * Holds two independent setters for a NewOtherActivity. One puts an AccountPresenter in
 * otherPresenter and the other puts a DataManager in dataManager; since they touch different
 * fields, they can run in either order.
 */
package app.inject.other;

import app.net.factory.DataManager;

import com.rendalio.android.features.other.NewOtherActivity;

public final class NewOtherActivityMembersInjector {
    public static void injectOtherPresenter(NewOtherActivity instance, AccountPresenter otherPresenter) {
        instance.otherPresenter = otherPresenter;
    }

    public static void injectRepository(NewOtherActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
