package app.home.users;

import app.net.factory.DataManager;

import com.rendalio.android.features.home.hot.HotFragment;

public final class HotFragmentInjector {
  /**
   * Sets only hotPresenter; dataManager needs the separate method below, and neither checks for
   * null.
   */
  public static void injectPresenter(HotFragment instance, UserPresenter userPresenter) {
    instance.hotPresenter = userPresenter;
  }

  public static void injectDataManager(HotFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
