/*
 * Hands a DataManager to a PublishTaskActivity by setting its dataManager field, which has to be
 * public for access from this package.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.PublishTaskActivity;

public final class PublishTaskActivityInjector {
  public static void injectMembers(PublishTaskActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
