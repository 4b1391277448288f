/*
 * Makes a new EmptyPresenter on each get() call, passing it the DataManager that the stored
 * provider returns then.
 */
package app.inject.modify;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * usedBy  {@link com.rendalio.android.features.modify.MyInfoMoreActivity}
 */
public final class MyInfoMoreDataFactory implements Factory<EmptyPresenter> {
  public final Provider<DataManager> provider;

  public MyInfoMoreDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public EmptyPresenter get() {
    return new EmptyPresenter(provider.get());
  }

  /**
   * Same as calling the constructor; the provider is kept as given.
   */
  public static MyInfoMoreDataFactory create(Provider<DataManager> provider) {
    return new MyInfoMoreDataFactory(provider);
  }
}
