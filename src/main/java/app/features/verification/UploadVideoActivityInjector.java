/*
 * Gives UploadVideoActivity the DataManager by assigning it directly to the activity's dataManager
 * field.
 */
package app.features.verification;

import app.net.factory.DataManager;

import com.rendalio.android.features.verification.UploadVideoActivity;

public final class UploadVideoActivityInjector {
  public static void injectMembers(UploadVideoActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
