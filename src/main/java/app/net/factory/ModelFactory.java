/*
 * Factory in Dagger's style that builds a DataManager around a DataApi it takes from the injected
 * provider.
 */
package app.net.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModelFactory implements Factory<DataManager> {
  public final Provider<DataApi> dataApiProvider;

  public ModelFactory(Provider<DataApi> dataApiProvider) {
    this.dataApiProvider = dataApiProvider;
  }

  @Override
  public DataManager get() {
    // Each call makes a new DataManager and asks the provider again, so this class itself caches
    // nothing.
    return new DataManager(dataApiProvider.get());
  }

  public static ModelFactory create(Provider<DataApi> dataApiProvider) {
    return new ModelFactory(dataApiProvider);
  }
}
