/*
 * Sets a TaskDetailActivity's dataManager field to the given DataManager; that field must be
 * public for this cross-package write.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskDetailActivity;

public final class TaskDetailActivityInjector {
  public static void injectMembers(TaskDetailActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
