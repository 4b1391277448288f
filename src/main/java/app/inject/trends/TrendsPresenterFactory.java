/*
 * Supplies TrendsPresenter objects through the dagger Factory interface. Each one is built from
 * the DataManager held by a provider, which sits in a public field; create is a static shorthand
 * for the constructor.
 */
package app.inject.trends;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrendsPresenterFactory implements Factory<TrendsPresenter> {
    public final Provider<DataManager> provider;

    public TrendsPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public TrendsPresenter get() {
        // Asks the provider again and builds a new presenter on every call, so this factory keeps
        // no instance.
        return new TrendsPresenter(provider.get());
    }

    public static TrendsPresenterFactory create(Provider<DataManager> provider) {
        return new TrendsPresenterFactory(provider);
    }
}
