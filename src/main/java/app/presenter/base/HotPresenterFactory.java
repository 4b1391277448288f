/*
 * Factory in Dagger's style that creates a DefaultPresenter built around a DataManager taken from
 * the injected provider.
 */
package app.presenter.base;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HotPresenterFactory implements Factory<DefaultPresenter> {
  public final Provider<DataManager> dataManagerProvider;

  public HotPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public DefaultPresenter get() {
    // Each get() makes a new presenter; whether presenters share one DataManager depends only on
    // what the provider returns.
    return new DefaultPresenter(dataManagerProvider.get());
  }

  public static HotPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new HotPresenterFactory(dataManagerProvider);
  }
}
