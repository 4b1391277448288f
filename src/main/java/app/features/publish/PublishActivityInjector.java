/*
 * Gives PublishActivity its presenter: the HomePresenter passed in goes straight into the
 * publishPresenter field.
 */
package app.features.publish;

import c.p.a.h.home.HomePresenter;

import com.rendalio.android.features.publish.PublishActivity;

public final class PublishActivityInjector {
  public static void injectPresenter(PublishActivity instance, HomePresenter publishPresenter) {
    instance.publishPresenter = publishPresenter;
  }
}
