/*
 * Hands CommActivity the shared DataManager by assigning it straight to the activity's dataManager
 * field.
 */
package app.features.pay;

import app.net.factory.DataManager;

import com.rendalio.android.features.pay.CommActivity;

public final class CommActivityInjector {
  public static void injectMembers(CommActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
