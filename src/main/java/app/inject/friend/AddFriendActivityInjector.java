/*
 * Assigns the given DataManager to an AddFriendActivity's dataManager field with no check or other
 * setup.
 */
package app.inject.friend;

import app.net.factory.DataManager;

import com.rendalio.android.features.friend.AddFriendActivity;

public final class AddFriendActivityInjector {
  public static void injectInstance(AddFriendActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
