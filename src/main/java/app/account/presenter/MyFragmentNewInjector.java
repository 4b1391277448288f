package app.account.presenter;

import com.rendalio.android.features.my.MyFragmentNew;

import dagger.MembersInjector;

public final class MyFragmentNewInjector implements MembersInjector<MyFragmentNew> {
  /**
   * The parameter name differs, but it fills myPresenter directly.
   */
  public static void injectPresenter(MyFragmentNew instance, AccountPresenter myPresenter) {
    instance.myPresenter = myPresenter;
  }
}
