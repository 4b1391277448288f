/*
 * Supplies GiftListPresenter objects through the dagger Factory interface. Each one is built from
 * the DataManager held by a provider, which sits in a public field; create simply wraps the
 * constructor.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MySendGiftPresenterFactory implements Factory<GiftListPresenter> {
    public final Provider<DataManager> provider;

    public MySendGiftPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public GiftListPresenter get() {
        // Asks the provider again and builds a new presenter on every call, so this factory keeps
        // no instance.
        return new GiftListPresenter(provider.get());
    }

    public static MySendGiftPresenterFactory create(Provider<DataManager> provider) {
        return new MySendGiftPresenterFactory(provider);
    }
}
