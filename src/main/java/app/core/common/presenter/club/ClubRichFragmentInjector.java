/*
 * Writes a DataManager into a ClubRichFragment's dataManager field, which must stay public for
 * access from this package.
 */
package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubRichFragment;

public final class ClubRichFragmentInjector {
  public static void injectMembers(ClubRichFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
