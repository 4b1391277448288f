/*
 * Stores the given MediaPresenter in ModifyNewActivity's modifyPresenter field, with no null
 * check.
 */
package app.inject.modify;

import com.rendalio.android.features.modify.ModifyNewActivity;

public final class ModifyNewActivityInjector {
  public static void injectInstance(ModifyNewActivity instance, MediaPresenter mediaPresenter) {
    instance.modifyPresenter = mediaPresenter;
  }
}
