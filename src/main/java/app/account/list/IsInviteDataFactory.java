/*
 * Creates an InviteListPresenter per get() call from a DataManager fetched through the provider
 * given to the constructor or to create().
 */
package app.account.list;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 我的邀请
 * 注册用户列表
 * usedby{@link com.rendalio.android.features.my.invite.IsInviteFragment}.
 */
public final class IsInviteDataFactory implements Factory<InviteListPresenter> {
  public final Provider<DataManager> provider;

  public IsInviteDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public InviteListPresenter get() {
    // The provider is queried on every call, not once up front, so each presenter gets whatever it
    // returns then.
    return new InviteListPresenter(provider.get());
  }

  public static IsInviteDataFactory create(Provider<DataManager> provider) {
    return new IsInviteDataFactory(provider);
  }
}
