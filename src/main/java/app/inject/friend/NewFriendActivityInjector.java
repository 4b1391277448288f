package app.inject.friend;

import app.client.core.inject.other.FriendPresenter;

import com.rendalio.android.features.friend.NewFriendActivity;

import dagger.MembersInjector;

public final class NewFriendActivityInjector implements MembersInjector<NewFriendActivity> {
  /**
   * Sets only the presenter field, which must remain reachable from this package.
   */
  public static void injectInstance(NewFriendActivity instance, FriendPresenter friendPresenter) {
    instance.friendPresenter = friendPresenter;
  }
}
