/*
 * Writes the given DataManager into IdentifyCompanyActivity's dataManager field; that field must
 * stay public since this class is in another package.
 */
package app.inject.my.identify;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.identify.IdentifyCompanyActivity;

public final class IdentifyCompanyActivityInjector {
  public static void injectInstance(IdentifyCompanyActivity instance, 
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
