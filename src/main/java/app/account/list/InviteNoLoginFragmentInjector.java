package app.account.list;

import com.rendalio.android.features.my.invite.InviteNoLoginFragment;

import dagger.MembersInjector;

public final class InviteNoLoginFragmentInjector implements MembersInjector<InviteNoLoginFragment> {
  /**
   * Direct write of inviteNoLoginPresenter; repeated calls keep only the last value.
   */
  public static void injectPresenter(InviteNoLoginFragment instance, ContentListPresenter contentListPresenter) {
    instance.inviteNoLoginPresenter = contentListPresenter;
  }
}
