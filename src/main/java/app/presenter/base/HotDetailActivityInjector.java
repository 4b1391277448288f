/*
 * Gives a HotDetailActivity its two dependencies, a DefaultPresenter and a DataManager, through
 * separate static methods. They set different public fields, so the calls can come in either
 * order.
 */
package app.presenter.base;

import app.net.factory.DataManager;

import com.rendalio.android.features.details.HotDetailActivity;

public final class HotDetailActivityInjector {
  public static void injectPresenter(HotDetailActivity instance, DefaultPresenter presenter) {
    instance.otherPresenter = presenter;
  }

  public static void injectMembers(HotDetailActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
