/*
 * Two independent setters fill a CityFragment's cityPresenter and dataManager fields by direct
 * assignment; either may be called alone and neither checks for null.
 */
package app.home.users;

import app.net.factory.DataManager;

import com.rendalio.android.features.home.hot.CityFragment;

public final class CityFragmentInjector {
  public static void injectPresenter(CityFragment instance, HomeUserPresenter homeUserPresenter) {
    instance.cityPresenter = homeUserPresenter;
  }

  public static void injectDataManager(CityFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
