package app.inject;

import com.rendalio.android.service.PublishService;

import app.net.factory.DataManager;
import dagger.MembersInjector;

public final class PublishServiceInjector implements MembersInjector<PublishService> {
  /**
   * Sets dataManager directly on a PublishService that has already been constructed.
   */
  public static void injectPresenter(PublishService instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
