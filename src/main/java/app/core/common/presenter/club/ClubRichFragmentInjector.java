package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubRichFragment;

import dagger.MembersInjector;

public final class ClubRichFragmentInjector implements MembersInjector<ClubRichFragment> {
  /**
   * Assigns the field directly from another package, so it must stay public.
   */
  public static void injectMembers(ClubRichFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
