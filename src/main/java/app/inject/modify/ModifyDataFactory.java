/*
 * Creates MediaPresenter objects from a DataManager provider; this presenter type goes to both
 * ModifyActivity and ModifyNewActivity through their injectors.
 */
package app.inject.modify;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 资料修改页App
 * usedBy  {@link com.rendalio.android.features.modify.ModifyActivity}
 * usedBy  {@link com.rendalio.android.features.modify.ModifyNewActivity}
 */
public final class ModifyDataFactory implements Factory<MediaPresenter> {
  public final Provider<DataManager> provider;

  public ModifyDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public MediaPresenter get() {
    // Each call makes a new presenter from a fresh provider.get(), so the two screens never share
    // one through this factory.
    return new MediaPresenter(provider.get());
  }

  public static ModifyDataFactory create(Provider<DataManager> provider) {
    return new ModifyDataFactory(provider);
  }
}
