package app.inject.login;

import com.rendalio.android.features.login.LoginActivity;

import dagger.MembersInjector;

public final class LoginActivityInjector implements MembersInjector<LoginActivity> {
  /**
   * Assigns the presenter as passed; nothing here creates or checks it.
   */
  public static void injectInstance(LoginActivity instance, LoginPresenter loginPresenter) {
    instance.loginPresenter = loginPresenter;
  }
}
