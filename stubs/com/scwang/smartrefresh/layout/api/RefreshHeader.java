// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader), which no registry
// serves: the view shown above the content while pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Background and text colour from the layout's theme. */
    void setPrimaryColors(int... colors);

    /** pulling: a drag not yet past the threshold; releaseToRefresh: past it; refreshing; finished. */
    void onStateChanged(int state);

    int PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3, FINISHED = 4;
}
