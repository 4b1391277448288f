package app.account.list;

import com.rendalio.android.features.my.invite.InviteNoLoginFragment;

import dagger.MembersInjector;

public final class InviteNoLoginFragmentInjector implements MembersInjector<InviteNoLoginFragment> {
  /**
   * Direct write of contentListPresenter; repeated calls keep only the last value.
   */
  public static void injectContentListPresenter(InviteNoLoginFragment instance, ContentListPresenter contentListPresenter) {
    instance.contentListPresenter = contentListPresenter;
  }
}
