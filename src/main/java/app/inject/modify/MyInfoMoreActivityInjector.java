package app.inject.modify;

import com.rendalio.android.features.modify.MyInfoMoreActivity;

public final class MyInfoMoreActivityInjector {
  /**
   * Assigns myInfoMorePresenter as given, null included, with no other setup.
   */
  public static void injectInstance(MyInfoMoreActivity instance, 
      EmptyPresenter emptyPresenter) {
    instance.myInfoMorePresenter = emptyPresenter;
  }
}
