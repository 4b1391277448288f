/*
 * Produces UserPresenter objects: get() pulls a DataManager from the stored provider and passes it
 * to a new presenter each time.
 */
package app.home.users;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 热点页
 * usedBy {@link com.rendalio.android.features.home.hot.HotFragment}.
 */
public final class HotDataFactory implements Factory<UserPresenter> {
  public final Provider<DataManager> provider;

  public HotDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public UserPresenter get() {
    // Nothing is cached, so repeated calls yield distinct presenters.
    return new UserPresenter(provider.get());
  }

  public static HotDataFactory create(Provider<DataManager> provider) {
    return new HotDataFactory(provider);
  }
}
