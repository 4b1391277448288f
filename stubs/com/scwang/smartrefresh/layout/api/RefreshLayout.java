// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no registry
// serves: the refresh layout as its listeners and default creators see it.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

public interface RefreshLayout {
    /** Theme colours by resource: the first is the header/footer background, the second its text. */
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);
}
