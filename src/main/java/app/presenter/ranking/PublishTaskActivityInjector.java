package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.PublishTaskActivity;

import dagger.MembersInjector;

public final class PublishTaskActivityInjector implements MembersInjector<PublishTaskActivity> {
  /**
   * Assigns the field directly from another package, so it must stay public.
   */
  public static void injectMembers(PublishTaskActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
