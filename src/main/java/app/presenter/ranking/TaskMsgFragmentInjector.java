package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskMsgFragment;

import dagger.MembersInjector;

public final class TaskMsgFragmentInjector implements MembersInjector<TaskMsgFragment> {
  /**
   * Sets the field from another package; it must stay public.
   */
  public static void injectMembers(TaskMsgFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
