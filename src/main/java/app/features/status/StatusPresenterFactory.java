/*
 * Builds StatusPresenter instances for SplashActivity. Every get call asks the provider for the
 * DataManager and makes a new presenter over it, so no instance is kept here.
 */
package app.features.status;

import app.net.factory.DataManager;
import c.p.a.h.status.StatusPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatusPresenterFactory implements Factory<StatusPresenter> {
    public final Provider<DataManager> provider;

    public StatusPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public StatusPresenter get() {
        return new StatusPresenter(provider.get());
    }

    public static StatusPresenterFactory create(Provider<DataManager> provider) {
        return new StatusPresenterFactory(provider);
    }
}
