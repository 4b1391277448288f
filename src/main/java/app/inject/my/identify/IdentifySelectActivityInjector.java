/*
 * Gives IdentifySelectActivity its DataManager by direct field assignment; a second call replaces
 * the first value and null is not rejected.
 */
package app.inject.my.identify;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.identify.IdentifySelectActivity;

public final class IdentifySelectActivityInjector {
  public static void injectInstance(IdentifySelectActivity instance, 
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
