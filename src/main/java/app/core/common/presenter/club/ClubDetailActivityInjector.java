package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubDetailActivity;

import dagger.MembersInjector;

public final class ClubDetailActivityInjector implements MembersInjector<ClubDetailActivity> {
  /**
   * Assigns the field directly from another package, so it must stay public.
   */
  public static void injectMembers(ClubDetailActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
