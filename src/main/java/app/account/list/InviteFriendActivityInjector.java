package app.account.list;

import com.rendalio.android.features.my.invite.InviteFriendActivity;

public final class InviteFriendActivityInjector {
  /**
   * Fills only inviteFriendPresenter; null is accepted and stored unchanged.
   */
  public static void injectPresenter(InviteFriendActivity instance, 
      ContentPresenter contentPresenter) {
    instance.inviteFriendPresenter = contentPresenter;
  }
}
