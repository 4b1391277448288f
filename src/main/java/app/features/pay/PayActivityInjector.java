/*
 * Sets PayActivity's dataManager field to the DataManager passed in, without any checks.
 */
package app.features.pay;

import app.net.factory.DataManager;

import com.rendalio.android.features.pay.PayActivity;

public final class PayActivityInjector {
  public static void injectMembers(PayActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
