/*
 * Puts the given LoginPresenter into LoginActivity's loginPresenter field without any check.
 */
package app.inject.login;

import com.rendalio.android.features.login.LoginActivity;

public final class LoginActivityInjector {
  public static void injectInstance(LoginActivity instance, LoginPresenter loginPresenter) {
    instance.loginPresenter = loginPresenter;
  }
}
