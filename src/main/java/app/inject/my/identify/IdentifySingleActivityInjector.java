/*
 * Sets IdentifySingleActivity's dataManager field to the passed DataManager, null included; no
 * other field of the activity is touched.
 */
package app.inject.my.identify;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.identify.IdentifySingleActivity;

public final class IdentifySingleActivityInjector {
  public static void injectInstance(IdentifySingleActivity instance, 
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
