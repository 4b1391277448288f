package app.account.list;

import com.rendalio.android.features.my.invite.IsInviteFragment;

import dagger.MembersInjector;

public final class IsInviteFragmentInjector implements MembersInjector<IsInviteFragment> {
  /**
   * Sets inviteListPresenter directly; the field must not be made private.
   */
  public static void injectInviteListPresenter(IsInviteFragment instance, InviteListPresenter inviteListPresenter) {
    instance.inviteListPresenter = inviteListPresenter;
  }
}
