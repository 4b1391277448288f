/*
 * Supplies RedPacketListPresenter objects through the dagger Factory interface. Each one is built
 * from the DataManager held by a provider, which sits in a public field; create is a static
 * shorthand for the constructor.
 */
package app.account.transfer;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MySendRedPacketPresenterFactory implements Factory<RedPacketListPresenter> {
    public final Provider<DataManager> provider;

    public MySendRedPacketPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public RedPacketListPresenter get() {
        // Asks the provider again and builds a new presenter on every call, so this factory keeps
        // no instance.
        return new RedPacketListPresenter(provider.get());
    }

    public static MySendRedPacketPresenterFactory create(Provider<DataManager> provider) {
        return new MySendRedPacketPresenterFactory(provider);
    }
}
