/*
 * Sets SetUpActivity's dataManager field to the given DataManager, replacing whatever it held
 * before.
 */
package app.features.setup;

import app.net.factory.DataManager;

import com.rendalio.android.features.setup.SetUpActivity;

public final class SetUpActivityInjector {
  public static void injectMembers(SetUpActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
