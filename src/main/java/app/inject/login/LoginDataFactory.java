/*
 * Builds a new LoginPresenter on each get() from the DataManager that its provider returns at that
 * call.
 */
package app.inject.login;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 登陆页
 * usedBy {@link com.rendalio.android.features.login.LoginActivity}.
 */
public final class LoginDataFactory implements Factory<LoginPresenter> {
  public final Provider<DataManager> provider;

  public LoginDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public LoginPresenter get() {
    return new LoginPresenter(provider.get());
  }

  /**
   * Static shortcut that behaves exactly like the constructor, storing the provider unchanged.
   */
  public static LoginDataFactory create(Provider<DataManager> provider) {
    return new LoginDataFactory(provider);
  }
}
