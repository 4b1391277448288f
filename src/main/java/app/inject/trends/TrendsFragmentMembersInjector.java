/*
 * Stores the supplied TrendsPresenter in the trendsPresenter field of a given TrendsFragment
 * instance.
 */
package app.inject.trends;

import com.rendalio.android.features.my.trends.TrendsFragment;

public final class TrendsFragmentMembersInjector {
    public static void injectPresenter(TrendsFragment instance, TrendsPresenter presenter) {
        instance.trendsPresenter = presenter;
    }
}
