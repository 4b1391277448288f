/*
 * Stores a CharmRankingPresenter in the fragment's glamourPresenter field, which must be public
 * for this cross-package write.
 */
package app.presenter.ranking;

import com.rendalio.android.features.discover.GlamourFragment;

public final class GlamourFragmentInjector {
  public static void injectPresenter(GlamourFragment instance, CharmRankingPresenter presenter) {
    instance.glamourPresenter = presenter;
  }
}
