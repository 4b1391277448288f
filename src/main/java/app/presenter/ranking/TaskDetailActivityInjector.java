package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskDetailActivity;

import dagger.MembersInjector;

public final class TaskDetailActivityInjector implements MembersInjector<TaskDetailActivity> {
  /**
   * Assigns the field directly from another package, so it must stay public.
   */
  public static void injectMembers(TaskDetailActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
