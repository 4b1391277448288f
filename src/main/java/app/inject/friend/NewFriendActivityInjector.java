/*
 * Stores the AccountPresenter from app.inject.other in NewFriendActivity's otherPresenter field,
 * despite its friendPresenter parameter name.
 */
package app.inject.friend;

import app.inject.other.AccountPresenter;

import com.rendalio.android.features.friend.NewFriendActivity;

public final class NewFriendActivityInjector {
  public static void injectInstance(NewFriendActivity instance, AccountPresenter friendPresenter) {
    instance.otherPresenter = friendPresenter;
  }
}
