/*
 * Supplies ReceiveStatisticsPresenter objects through the dagger Factory interface. Each one is
 * built from the DataManager held by a provider, which sits in a public field; create simply wraps
 * the constructor.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyGiftPresenterFactory implements Factory<ReceiveStatisticsPresenter> {
    public final Provider<DataManager> provider;

    public MyGiftPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public ReceiveStatisticsPresenter get() {
        // Asks the provider again and builds a new presenter on every call, so this factory keeps
        // no instance.
        return new ReceiveStatisticsPresenter(provider.get());
    }

    public static MyGiftPresenterFactory create(Provider<DataManager> provider) {
        return new MyGiftPresenterFactory(provider);
    }
}
