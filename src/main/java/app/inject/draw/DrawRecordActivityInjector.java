package app.inject.draw;

import app.net.factory.DataManager;

import com.rendalio.android.features.draw.DrawRecordActivity;

import dagger.MembersInjector;

public final class DrawRecordActivityInjector implements MembersInjector<DrawRecordActivity> {
  /**
   * Stores dataManager as given, null included; the target field must stay accessible here.
   */
  public static void injectInstance(DrawRecordActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
