/*
 * Two separate setters give a MainActivity its notifyPresenter and dataManager by direct
 * assignment; calling one leaves the other field untouched.
 */
package app.inject.main;

import app.net.factory.DataManager;

import com.rendalio.android.features.main.MainActivity;

public final class MainActivityInjector {
  public static void injectPresenter(MainActivity instance, NotifyPresenter notifyPresenter) {
    instance.notifyPresenter = notifyPresenter;
  }

  public static void injectDataManager(MainActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
