/*
 * Sets a ClubFragment's dataManager field to the given DataManager; the field must be public for
 * this cross-package write.
 */
package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubFragment;

public final class ClubFragmentInjector {
  public static void injectMembers(ClubFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
