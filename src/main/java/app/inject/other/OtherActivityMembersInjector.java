/*
 * Holds two independent setters for an OtherActivity. One puts an AccountPresenter in
 * otherPresenter and the other puts a DataManager in dataManager; since they touch different
 * fields, their order does not matter.
 */
package app.inject.other;

import app.net.factory.DataManager;

import com.rendalio.android.features.other.OtherActivity;

public final class OtherActivityMembersInjector {
    public static void injectOtherPresenter(OtherActivity instance, AccountPresenter otherPresenter) {
        instance.otherPresenter = otherPresenter;
    }

    public static void injectRepository(OtherActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
