package app.presenter.ranking;

import com.rendalio.android.features.discover.ActualFragment;

import dagger.MembersInjector;

public final class ActualFragmentInjector implements MembersInjector<ActualFragment> {
  /**
   * Sets actualPresenter from another package, so that field must stay public.
   */
  public static void injectPresenter(ActualFragment instance, StrengthRankingPresenter presenter) {
    instance.actualPresenter = presenter;
  }
}
