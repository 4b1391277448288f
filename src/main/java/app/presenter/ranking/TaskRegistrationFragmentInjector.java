/*
 * Hands a DataManager to a TaskRegistrationFragment by writing its dataManager field, which must
 * be public since this class is in another package.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskRegistrationFragment;

public final class TaskRegistrationFragmentInjector {
  public static void injectMembers(TaskRegistrationFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
