package app.presenter.ranking;

import app.net.factory.DataManager;

import com.rendalio.android.features.discover.TaskMyCreateFragment;

import dagger.MembersInjector;

public final class TaskMyCreateFragmentInjector implements MembersInjector<TaskMyCreateFragment> {
  /**
   * Assigns the field directly from another package, so it must stay public.
   */
  public static void injectMembers(TaskMyCreateFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
