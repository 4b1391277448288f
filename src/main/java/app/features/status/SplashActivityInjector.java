/*
 * Gives SplashActivity its presenter by storing the StatusPresenter passed in in its
 * splashPresenter field.
 */
package app.features.status;

import c.p.a.h.status.StatusPresenter;

import com.rendalio.android.features.splash.SplashActivity;

public final class SplashActivityInjector {
  public static void injectPresenter(SplashActivity instance, StatusPresenter splashPresenter) {
    instance.splashPresenter = splashPresenter;
  }
}
