package app.account.presenter;

import com.rendalio.android.features.my.MyFragmentNew;

import dagger.MembersInjector;

public final class MyFragmentNewInjector implements MembersInjector<MyFragmentNew> {
  /**
   * The parameter name differs, but it fills accountPresenter directly.
   */
  public static void injectAccountPresenter(MyFragmentNew instance, AccountPresenter myPresenter) {
    instance.accountPresenter = myPresenter;
  }
}
