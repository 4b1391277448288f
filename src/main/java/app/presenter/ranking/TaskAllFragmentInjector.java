package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskAllFragment;

import dagger.MembersInjector;

public final class TaskAllFragmentInjector implements MembersInjector<TaskAllFragment> {
  /**
   * Sets the field from another package; it must stay public.
   */
  public static void injectMembers(TaskAllFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
