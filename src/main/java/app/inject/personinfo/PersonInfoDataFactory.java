/*
 * Produces a ProfilePresenter per get() call, built from the DataManager the held provider returns
 * at that time.
 */
package app.inject.personinfo;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 个人信息页
 * usedBy  {@link com.rendalio.android.features.login.personinfo.PersonInfoActivity}
 */
public final class PersonInfoDataFactory implements Factory<ProfilePresenter> {
  public final Provider<DataManager> provider;

  /**
   * Only keeps the provider; no DataManager is requested until get() runs.
   */
  public PersonInfoDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public ProfilePresenter get() {
    return new ProfilePresenter(provider.get());
  }

  public static PersonInfoDataFactory create(Provider<DataManager> provider) {
    return new PersonInfoDataFactory(provider);
  }
}
