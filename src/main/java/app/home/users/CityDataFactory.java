/*
 * Each get() returns a new HomeUserPresenter wrapping the DataManager that its provider yields at
 * that moment.
 */
package app.home.users;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 热点页
 * usedBy {@link com.rendalio.android.features.home.hot.CityFragment}.
 */
public final class CityDataFactory implements Factory<HomeUserPresenter> {
  public final Provider<DataManager> provider;

  /**
   * Only stores the provider; it is not called until get(), so building the factory needs no
   * DataManager yet.
   */
  public CityDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public HomeUserPresenter get() {
    return new HomeUserPresenter(provider.get());
  }

  public static CityDataFactory create(Provider<DataManager> provider) {
    return new CityDataFactory(provider);
  }
}
