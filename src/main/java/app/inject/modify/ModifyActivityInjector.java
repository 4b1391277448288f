package app.inject.modify;

import com.rendalio.android.features.modify.ModifyActivity;

public final class ModifyActivityInjector {
  /**
   * Direct write of modifyPresenter; the field must stay non-private.
   */
  public static void injectInstance(ModifyActivity instance, MediaPresenter mediaPresenter) {
    instance.modifyPresenter = mediaPresenter;
  }
}
