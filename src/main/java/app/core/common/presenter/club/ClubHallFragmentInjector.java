/*
 * Stores the supplied DataManager in a ClubHallFragment's dataManager field, which has to be
 * public to be reached from here.
 */
package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubHallFragment;

public final class ClubHallFragmentInjector {
  public static void injectMembers(ClubHallFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
