package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ActiveDetailActivity;

import dagger.MembersInjector;

public final class ActiveDetailActivityInjector implements MembersInjector<ActiveDetailActivity> {
  /**
   * Assigns the field directly from another package, so it must stay public.
   */
  public static void injectMembers(ActiveDetailActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
