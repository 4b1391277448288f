/*
 * Sets SetPwdActivity's dataManager field to the given DataManager; the field must remain public
 * for this cross-package write.
 */
package app.inject.login;

import app.net.factory.DataManager;

import com.rendalio.android.features.login.SetPwdActivity;

public final class SetPwdActivityInjector {
  public static void injectInstance(SetPwdActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
