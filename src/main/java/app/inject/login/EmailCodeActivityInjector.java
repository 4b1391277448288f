/*
 * Assigns the DataManager to EmailCodeActivity's dataManager field; each call overwrites whatever
 * was set before.
 */
package app.inject.login;

import app.net.factory.DataManager;

import com.rendalio.android.features.login.EmailCodeActivity;

public final class EmailCodeActivityInjector {
  public static void injectInstance(EmailCodeActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
