/*
 * Stores the DataManager passed in in VerificationResultActivity's presenter field, which
 * therefore holds a DataManager.
 */
package app.features.verification.result;

import app.net.factory.DataManager;

import com.rendalio.android.features.verification.result.VerificationResultActivity;

public final class VerificationResultActivityInjector {
  public static void injectMembers(VerificationResultActivity instance, DataManager dataManager) {
    instance.presenter = dataManager;
  }
}
