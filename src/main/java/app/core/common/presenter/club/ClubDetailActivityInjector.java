/*
 * Hands a DataManager to a ClubDetailActivity by setting its dataManager field, which must stay
 * public for access from this package.
 */
package app.core.common.presenter.club;

import app.net.factory.DataManager;

import com.rendalio.android.features.club.ClubDetailActivity;

public final class ClubDetailActivityInjector {
  public static void injectMembers(ClubDetailActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
