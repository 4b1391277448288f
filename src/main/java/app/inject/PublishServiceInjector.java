/*
 * Gives a PublishService its DataManager by setting the service's field directly; call it before
 * the service uses dataManager.
 */
package app.inject;

import com.rendalio.android.service.PublishService;

import app.net.factory.DataManager;

public final class PublishServiceInjector {
  public static void injectPresenter(PublishService instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
