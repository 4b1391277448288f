/*
 * Writes the given DataManager into a DrawActivity's dataManager field, which must be public since
 * the activity is in another package.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.DrawActivity;

public final class DrawActivityInjector {
  public static void injectMembers(DrawActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
