/*
 * Assigns the given DataManager to an ApplyTaskActivity's dataManager field, which must be public
 * for this cross-package write.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.ApplyTaskActivity;

public final class ApplyTaskActivityInjector {
  public static void injectMembers(ApplyTaskActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
