/*
 * Assigns a DataManager to a TaskMySignFragment's dataManager field; the field must be public for
 * access from here.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskMySignFragment;

public final class TaskMySignFragmentInjector {
  public static void injectMembers(TaskMySignFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
