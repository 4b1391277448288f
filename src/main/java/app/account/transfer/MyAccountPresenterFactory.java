/*
 * Supplies SendStatisticsPresenter objects through the dagger Factory interface. Each one is built
 * from the DataManager held by a provider, which sits in a public field; create simply wraps the
 * constructor.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyAccountPresenterFactory implements Factory<SendStatisticsPresenter> {
    public final Provider<DataManager> provider;

    public MyAccountPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public SendStatisticsPresenter get() {
        // Asks the provider again and builds a new presenter on every call, so this factory keeps
        // no instance.
        return new SendStatisticsPresenter(provider.get());
    }

    public static MyAccountPresenterFactory create(Provider<DataManager> provider) {
        return new MyAccountPresenterFactory(provider);
    }
}
