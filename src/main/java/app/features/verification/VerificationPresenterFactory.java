/*
 * Makes UploadPresenter instances for VerificationActivity. get creates a new presenter on each
 * call over whatever DataManager the provider returns then, so repeated calls never share a
 * presenter.
 */
package app.features.verification;

import app.net.factory.DataManager;
import c.p.a.h.upload.UploadPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerificationPresenterFactory implements Factory<UploadPresenter> {
    public final Provider<DataManager> provider;

    public VerificationPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public UploadPresenter get() {
        return new UploadPresenter(provider.get());
    }

    public static VerificationPresenterFactory create(Provider<DataManager> provider) {
        return new VerificationPresenterFactory(provider);
    }
}
