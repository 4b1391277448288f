/*
 * Stores the supplied AccountPresenter in the profilePresenter field of a given ProfileFragment
 * instance.
 */
package app.account.base;

import com.rendalio.android.features.my.profile.ProfileFragment;

public final class ProfileFragmentMembersInjector {
    public static void injectPresenter(ProfileFragment instance, AccountPresenter presenter) {
        instance.profilePresenter = presenter;
    }
}
