/*
 * Builds a new ContentPresenter on every get() call, pulling a DataManager from the held provider
 * each time and handing it to the presenter's constructor.
 */
package app.account.list;

import app.net.factory.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 我的邀请
 * 邀请好友
 * usedby{@link com.rendalio.android.features.my.invite.InviteFriendActivity}
 */
public final class InviteFriendDataFactory implements Factory<ContentPresenter> {
  public final Provider<DataManager> provider;

  public InviteFriendDataFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public ContentPresenter get() {
    // Nothing is cached here, so two get() calls yield two separate presenters.
    return new ContentPresenter(provider.get());
  }

  public static InviteFriendDataFactory create(Provider<DataManager> provider) {
    return new InviteFriendDataFactory(provider);
  }
}
