/*
 * Factory in Dagger's style whose get() builds a StrengthRankingPresenter around a DataManager
 * taken from the injected provider.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverPresenterFactory implements Factory<StrengthRankingPresenter> {
  public final Provider<DataManager> dataManagerProvider;

  public DiscoverPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public StrengthRankingPresenter get() {
    // A new presenter is made on every call, and the provider is asked again each time, so no
    // instance is cached here.
    return new StrengthRankingPresenter(dataManagerProvider.get());
  }

  public static DiscoverPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new DiscoverPresenterFactory(dataManagerProvider);
  }
}
