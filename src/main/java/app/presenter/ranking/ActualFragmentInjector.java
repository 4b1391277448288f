package app.presenter.ranking;

import com.rendalio.android.features.discover.ActualFragment;

public final class ActualFragmentInjector {
  /**
   * Sets actualPresenter from another package, so that field must stay public.
   */
  public static void injectPresenter(ActualFragment instance, StrengthRankingPresenter presenter) {
    instance.actualPresenter = presenter;
  }
}
