/*
 * An abstract presenter base that fixes the view type to CharmRankingView.
 */
package app.presenter.ranking

import app.core.mvp.MvpPresenter

abstract class BaseCharmRankingPresenter : MvpPresenter<CharmRankingView>()
