/*
 * Supplies NotifyPresenter instances, each built from the DataManager the stored provider returns
 * when get() runs.
 */
package app.inject.main;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * usedBy  {@link com.rendalio.android.features.main.MainActivity}
 */
public final class MainDataFactory implements Factory<NotifyPresenter> {
  public final Provider<DataManager> provider;

  public MainDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public NotifyPresenter get() {
    // A fresh presenter per call; provider.get() is invoked again every time.
    return new NotifyPresenter(provider.get());
  }

  public static MainDataFactory create(Provider<DataManager> provider) {
    return new MainDataFactory(provider);
  }
}
