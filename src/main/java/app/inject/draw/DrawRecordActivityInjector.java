/*
 * Stores the passed DataManager in a DrawRecordActivity's dataManager field; a later call replaces
 * the earlier value.
 */
package app.inject.draw;

import app.net.factory.DataManager;

import com.rendalio.android.features.draw.DrawRecordActivity;

public final class DrawRecordActivityInjector {
  public static void injectInstance(DrawRecordActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
