/*
 * Makes HomePresenter instances for PublishActivity. Each get call builds a new presenter from the
 * DataManager the provider returns at that moment, so no presenter is cached or shared between
 * calls.
 */
package app.features.publish;

import app.net.factory.DataManager;
import c.p.a.h.home.HomePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishPresenterFactory implements Factory<HomePresenter> {
    public final Provider<DataManager> provider;

    public PublishPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public HomePresenter get() {
        return new HomePresenter(provider.get());
    }

    public static PublishPresenterFactory create(Provider<DataManager> provider) {
        return new PublishPresenterFactory(provider);
    }
}
