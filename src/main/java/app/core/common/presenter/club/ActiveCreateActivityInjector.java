/*
 * Hands a DataManager to an ActiveCreateActivity by writing its dataManager field, which must be
 * public because the activity lives in another package.
 */
package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ActiveCreateActivity;

public final class ActiveCreateActivityInjector {
  public static void injectMembers(ActiveCreateActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
