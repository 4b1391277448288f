package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubNewFragment;

import dagger.MembersInjector;

public final class ClubNewFragmentInjector implements MembersInjector<ClubNewFragment> {
  /**
   * Assigns the field directly from another package, so it must stay public.
   */
  public static void injectMembers(ClubNewFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
