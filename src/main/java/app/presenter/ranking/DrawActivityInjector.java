package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.DrawActivity;

import dagger.MembersInjector;

public final class DrawActivityInjector implements MembersInjector<DrawActivity> {
  /**
   * Sets the field from another package; it must stay public.
   */
  public static void injectMembers(DrawActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
