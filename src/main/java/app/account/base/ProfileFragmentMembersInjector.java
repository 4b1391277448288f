package app.account.base;

import com.rendalio.android.features.my.profile.ProfileFragment;

import dagger.MembersInjector;

/**
 * Copies dependencies into the fragment by plain field writes; this package must be able to see
 * profilePresenter.
 */
public final class ProfileFragmentMembersInjector implements MembersInjector<ProfileFragment> {
    public static void injectPresenter(ProfileFragment instance, AccountPresenter presenter) {
        instance.profilePresenter = presenter;
    }
}
