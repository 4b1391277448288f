/*
 * Supplies ContentListPresenter instances: get() asks the stored provider for a DataManager and
 * passes it to a fresh presenter.
 */
package app.account.list;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 我的邀请
 * 非注册用户列表
 * usedby{@link com.rendalio.android.features.my.invite.InviteNoLoginFragment}.
 */
public final class InviteNoLoginDataFactory implements Factory<ContentListPresenter> {
  public final Provider<DataManager> provider;

  public InviteNoLoginDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public ContentListPresenter get() {
    // Each call constructs a new presenter and calls provider.get() again; nothing is cached in
    // this factory.
    return new ContentListPresenter(provider.get());
  }

  public static InviteNoLoginDataFactory create(Provider<DataManager> provider) {
    return new InviteNoLoginDataFactory(provider);
  }
}
