/*
 * Stores the given DataManager in an ActiveDetailActivity's dataManager field, which must be
 * public since this class sits in a different package.
 */
package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ActiveDetailActivity;

public final class ActiveDetailActivityInjector {
  public static void injectMembers(ActiveDetailActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
