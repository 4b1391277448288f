/*
 * Writes the DataManager into AddFriendMsgActivity's dataManager field, which must be public
 * because this class sits in another package.
 */
package app.inject.im.msg;

import app.net.factory.DataManager;

import com.rendalio.android.features.im.msg.AddFriendMsgActivity;

public final class AddFriendMsgActivityInjector {
  public static void injectInstance(AddFriendMsgActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
