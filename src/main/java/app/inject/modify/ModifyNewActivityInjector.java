package app.inject.modify;

import com.rendalio.android.features.modify.ModifyNewActivity;

import dagger.MembersInjector;

public final class ModifyNewActivityInjector implements MembersInjector<ModifyNewActivity> {
  /**
   * Same assignment as for ModifyActivity, on a different activity type.
   */
  public static void injectInstance(ModifyNewActivity instance, MediaPresenter mediaPresenter) {
    instance.modifyPresenter = mediaPresenter;
  }
}
