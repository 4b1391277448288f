package app.account.list;

import com.rendalio.android.features.my.invite.IsInviteFragment;

public final class IsInviteFragmentInjector {
  /**
   * Sets isInvitePresenter directly; the field must not be made private.
   */
  public static void injectPresenter(IsInviteFragment instance, InviteListPresenter inviteListPresenter) {
    instance.isInvitePresenter = inviteListPresenter;
  }
}
