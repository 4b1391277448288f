/*
 * Writes the given DataManager into a TaskMsgFragment's dataManager field, which has to be public
 * to be reached from this package.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskMsgFragment;

public final class TaskMsgFragmentInjector {
  public static void injectMembers(TaskMsgFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
