/*
 * Turns a DataManager provider into AccountPresenter instances; create() and the constructor only
 * store the provider, and get() does the work.
 */
package app.account.presenter;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 我 usedBy {@link com.rendalio.android.features.my.MyFragmentNew}.
 */
public final class MyFragmentDataFactory implements Factory<AccountPresenter> {
  public final Provider<DataManager> provider;

  public MyFragmentDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public AccountPresenter get() {
    // One new presenter per call, built from a fresh provider.get() result.
    return new AccountPresenter(provider.get());
  }

  public static MyFragmentDataFactory create(Provider<DataManager> provider) {
    return new MyFragmentDataFactory(provider);
  }
}
