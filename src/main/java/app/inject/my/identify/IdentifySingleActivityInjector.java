package app.inject.my.identify;

import app.net.factory.DataManager;

import com.rendalio.android.features.my.identify.IdentifySingleActivity;

import dagger.MembersInjector;

public final class IdentifySingleActivityInjector implements 
    MembersInjector<IdentifySingleActivity> {
  /**
   * Single field assignment with no validation; calling it again replaces the earlier value.
   */
  public static void injectInstance(IdentifySingleActivity instance, 
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
