/*
 * Stores the supplied DataManager in a DiscoverFragment's dataManager field; that field needs to
 * be public to be reached from here.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.DiscoverFragment;

public final class DiscoverFragmentInjector {
  public static void injectMembers(DiscoverFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
