/*
 * Supplies TagPresenter instances. get makes a new one per call from the provider's current
 * DataManager, and the static create is only a shorthand for the constructor.
 */
package app.features.tag;

import app.net.factory.DataManager;
import c.p.a.h.tag.TagPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagPresenterFactory implements Factory<TagPresenter> {
    public final Provider<DataManager> provider;

    public TagPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    @Override
    public TagPresenter get() {
        return new TagPresenter(provider.get());
    }

    public static TagPresenterFactory create(Provider<DataManager> provider) {
        return new TagPresenterFactory(provider);
    }
}
