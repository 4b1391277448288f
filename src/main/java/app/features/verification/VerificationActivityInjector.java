/*
 * Gives VerificationActivity its presenter: the UploadPresenter passed in is stored unchanged in
 * the verificationPresenter field.
 */
package app.features.verification;

import c.p.a.h.upload.UploadPresenter;

import com.rendalio.android.features.verification.VerificationActivity;

public final class VerificationActivityInjector {
  public static void injectPresenter(VerificationActivity instance, UploadPresenter verificationPresenter) {
    instance.verificationPresenter = verificationPresenter;
  }
}
