/*
 * Assigns the supplied DataManager to an ActiveListActivity's dataManager field; the cross-package
 * write needs that field to be public.
 */
package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ActiveListActivity;

public final class ActiveListActivityInjector {
  public static void injectMembers(ActiveListActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
