package app.inject.friend;

import app.net.factory.DataManager;

import com.rendalio.android.features.friend.SearchResultActivity;

import dagger.MembersInjector;

public final class SearchResultActivityInjector implements MembersInjector<SearchResultActivity> {
  /**
   * Direct assignment with no checks, so calling twice keeps only the last dataManager.
   */
  public static void injectInstance(
      SearchResultActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
