package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ActiveListActivity;

import dagger.MembersInjector;

public final class ActiveListActivityInjector implements MembersInjector<ActiveListActivity> {
  /**
   * Assigns the field directly from another package, so it must stay public.
   */
  public static void injectMembers(ActiveListActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
