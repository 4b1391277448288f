/*
 * Makes PurchasePresenter instances for RecordActivity. get builds a fresh presenter on every
 * call, each over the DataManager the provider hands back, and create only wraps that provider.
 */
package app.features.record;

import app.net.factory.DataManager;
import c.p.a.h.purchase.PurchasePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordPresenterFactory implements Factory<PurchasePresenter> {
    public final Provider<DataManager> provider;

    public RecordPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public PurchasePresenter get() {
        return new PurchasePresenter(provider.get());
    }

    public static RecordPresenterFactory create(Provider<DataManager> provider) {
        return new RecordPresenterFactory(provider);
    }
}
