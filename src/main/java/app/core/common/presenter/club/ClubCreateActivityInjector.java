/*
 * Writes the given DataManager into a ClubCreateActivity's dataManager field, which has to be
 * public because the activity belongs to another package.
 */
package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubCreateActivity;

public final class ClubCreateActivityInjector {
  public static void injectMembers(ClubCreateActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
