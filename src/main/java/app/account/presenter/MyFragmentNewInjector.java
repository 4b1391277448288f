package app.account.presenter;

import com.rendalio.android.features.my.MyFragmentNew;

public final class MyFragmentNewInjector {
  /**
   * The parameter name differs, but it fills myPresenter directly.
   */
  public static void injectPresenter(MyFragmentNew instance, AccountPresenter myPresenter) {
    instance.myPresenter = myPresenter;
  }
}
