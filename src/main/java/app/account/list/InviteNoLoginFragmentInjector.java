package app.account.list;

import com.rendalio.android.features.my.invite.InviteNoLoginFragment;

public final class InviteNoLoginFragmentInjector {
  /**
   * Direct write of inviteNoLoginPresenter; repeated calls keep only the last value.
   */
  public static void injectPresenter(InviteNoLoginFragment instance, ContentListPresenter contentListPresenter) {
    instance.inviteNoLoginPresenter = contentListPresenter;
  }
}
