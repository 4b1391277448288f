package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubHallFragment;

import dagger.MembersInjector;

public final class ClubHallFragmentInjector implements MembersInjector<ClubHallFragment> {
  /**
   * Assigns the field directly from another package, so it must stay public.
   */
  public static void injectMembers(ClubHallFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
