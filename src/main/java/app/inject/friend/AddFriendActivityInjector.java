package app.inject.friend;

import app.net.factory.DataManager;

import com.rendalio.android.features.friend.AddFriendActivity;

import dagger.MembersInjector;

public final class AddFriendActivityInjector implements MembersInjector<AddFriendActivity> {
  /**
   * Overwrites any earlier dataManager on the activity; a null is stored unchanged.
   */
  public static void injectInstance(AddFriendActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
