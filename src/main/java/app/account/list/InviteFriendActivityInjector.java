package app.account.list;

import com.rendalio.android.features.my.invite.InviteFriendActivity;

import dagger.MembersInjector;

public final class InviteFriendActivityInjector implements 
    MembersInjector<InviteFriendActivity> {
  /**
   * Fills only contentPresenter; null is accepted and stored unchanged.
   */
  public static void injectContentPresenter(InviteFriendActivity instance, 
      ContentPresenter contentPresenter) {
    instance.contentPresenter = contentPresenter;
  }
}
