/*
 * Stores the supplied DataManager in a TaskMyCreateFragment's dataManager field, which must be
 * public because the fragment lives in another package.
 */
package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskMyCreateFragment;

public final class TaskMyCreateFragmentInjector {
  public static void injectMembers(TaskMyCreateFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
