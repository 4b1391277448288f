/*
 * Assigns the given DataManager to a ClubNewFragment's dataManager field; that field must be
 * public because the fragment is in another package.
 */
package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubNewFragment;

public final class ClubNewFragmentInjector {
  public static void injectMembers(ClubNewFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
