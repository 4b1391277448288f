package app.presenter.base;

import app.net.factory.DataManager;

import com.rendalio.android.features.details.HotDetailActivity;

import dagger.MembersInjector;

/**
 * Both fields are set directly from another package, so both must stay public.
 */
public final class HotDetailActivityInjector implements MembersInjector<HotDetailActivity> {
  public static void injectPresenter(HotDetailActivity instance, DefaultPresenter presenter) {
    instance.otherPresenter = presenter;
  }

  public static void injectMembers(HotDetailActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
