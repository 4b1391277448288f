package app.account.list;

import com.rendalio.android.features.my.invite.InviteFriendActivity;

import dagger.MembersInjector;

public final class InviteFriendActivityInjector implements 
    MembersInjector<InviteFriendActivity> {
  /**
   * Fills only inviteFriendPresenter; null is accepted and stored unchanged.
   */
  public static void injectPresenter(InviteFriendActivity instance, 
      ContentPresenter contentPresenter) {
    instance.inviteFriendPresenter = contentPresenter;
  }
}
