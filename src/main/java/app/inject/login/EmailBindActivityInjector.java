/*
 * Hands an EmailBindActivity its DataManager by direct field write; null passes through unchecked.
 */
package app.inject.login;

import app.net.factory.DataManager;

import com.rendalio.android.features.login.EmailBindActivity;

public final class EmailBindActivityInjector {
  public static void injectInstance(EmailBindActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
