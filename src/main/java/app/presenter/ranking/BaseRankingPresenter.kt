/*
 * An abstract presenter base that fixes the view type to StrengthRankingView.
 */
package app.presenter.ranking

import app.core.mvp.MvpPresenter

abstract class BaseRankingPresenter : MvpPresenter<StrengthRankingView>()
