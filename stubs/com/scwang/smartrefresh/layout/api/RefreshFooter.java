// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter), which no registry
// serves: the view shown below the content while pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Background and text colour from the layout's theme. */
    void setPrimaryColors(int... colors);

    /** pulling, releaseToLoad, loading, finished, noMoreData. */
    void onStateChanged(int state);

    int PULLING = 1, RELEASE_TO_LOAD = 2, LOADING = 3, FINISHED = 4, NO_MORE_DATA = 5;
}
