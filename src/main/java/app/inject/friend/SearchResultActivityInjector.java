/*
 * Sets a SearchResultActivity's dataManager field to the given DataManager; the field must stay
 * public, since this class lives in another package.
 */
package app.inject.friend;

import app.net.factory.DataManager;

import com.rendalio.android.features.friend.SearchResultActivity;

public final class SearchResultActivityInjector {
  public static void injectInstance(
      SearchResultActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
