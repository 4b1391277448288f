package app.home.users;

import app.net.factory.DataManager;

import com.rendalio.android.features.home.hot.HotFragment;

import dagger.MembersInjector;

public final class HotFragmentInjector implements MembersInjector<HotFragment> {
  /**
   * Sets only userPresenter; dataManager needs the separate method below, and neither checks for
   * null.
   */
  public static void injectUserPresenter(HotFragment instance, UserPresenter userPresenter) {
    instance.userPresenter = userPresenter;
  }

  public static void injectDataManager(HotFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
