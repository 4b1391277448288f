/*
 * Puts the given DataManager straight into a DrawFragment's dataManager field, null included.
 */
package app.inject.draw;

import app.net.factory.DataManager;

import com.rendalio.android.features.draw.DrawFragment;

public final class DrawFragmentInjector {
  public static void injectInstance(DrawFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
