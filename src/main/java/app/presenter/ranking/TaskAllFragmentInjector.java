/*
 * Assigns the supplied DataManager to a TaskAllFragment's dataManager field; the field must be
 * public because it is written from another package.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskAllFragment;

public final class TaskAllFragmentInjector {
  public static void injectMembers(TaskAllFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
