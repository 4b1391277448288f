/*
 * Supplies AccountPresenter objects through the dagger Factory interface. Each one is built from
 * the DataManager held by a provider, which sits in a public field; create is a static shorthand
 * for the constructor.
 */
package app.account.base;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfilePresenterFactory implements Factory<AccountPresenter> {
    public final Provider<DataManager> provider;

    public ProfilePresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public AccountPresenter get() {
        // Asks the provider again and builds a new presenter on every call, so this factory keeps
        // no instance.
        return new AccountPresenter(provider.get());
    }

    public static ProfilePresenterFactory create(Provider<DataManager> provider) {
        return new ProfilePresenterFactory(provider);
    }
}
