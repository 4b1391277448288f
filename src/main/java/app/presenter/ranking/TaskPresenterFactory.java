/*
 * Factory in Dagger's style whose get() builds a CharmRankingPresenter around a DataManager taken
 * from the injected provider.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskPresenterFactory implements Factory<CharmRankingPresenter> {
  public final Provider<DataManager> dataManagerProvider;

  public TaskPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CharmRankingPresenter get() {
    // Each call makes a new presenter and asks the provider again; any sharing of the DataManager
    // depends on what the provider returns.
    return new CharmRankingPresenter(dataManagerProvider.get());
  }

  public static TaskPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new TaskPresenterFactory(dataManagerProvider);
  }
}
